package app.age;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import org.joda.time.DateTime;
import app.reminder.DateHelper;

/**
 * Writes a picked date and its weekday into the start fields of WorkingDaysFragment for mode 0,
 * and into the end fields for any other mode.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int mMode;
    public final WorkingDaysFragment mFragment;

    public DatePickerListener(final WorkingDaysFragment fragment, final int mode) {
        this.mMode = mode;
        mFragment = fragment;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        switch (mMode) {
            case 0: {
                // The picker's month is 0-based, so adding 1 turns 0 into January (1).
                final DateTime dateLabel = DateHelper.buildDate(year, month + 1, day);
                // setText also runs the field's text watchers, which rewrite the weekday label.
                // The next line then sets it from the built date.
                mFragment.startDateInput.setText(DateHelper.formatLocalDate(dateLabel));
                mFragment.startDateWeekView.setText(DateHelper.formatLongDate(dateLabel));

                // Retain Focus on edit text as soon as the date is set.
                mFragment.startDateInput.requestFocus();

                // Maintain cursor on the last index of the edit text.
                final EditText text = mFragment.startDateInput;
                text.setSelection(text.getText().length());
                break;
            }
            default: {
                final DateTime dateLabel = DateHelper.buildDate(year, month + 1, day);
                mFragment.endDateInput.setText(DateHelper.formatLocalDate(dateLabel));
                mFragment.endDateWeekView.setText(DateHelper.formatLongDate(dateLabel));

                // Retain Focus on edit text as soon as the date is set.
                mFragment.endDateInput.requestFocus();

                // Maintain cursor on the last index of the edit text.
                final EditText text = mFragment.endDateInput;
                text.setSelection(text.getText().length());
                break;
            }
        }
    }
}
