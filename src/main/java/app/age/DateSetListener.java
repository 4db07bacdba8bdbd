/*
 * Writes a date chosen in a DatePickerDialog into the birth field (mode 0) or the today field (any
 * other mode) of an AgeCalculatorFragment, along with the matching day-of-week label, then focuses
 * that field with the cursor at its end.
 */
package app.age;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.reminder.DateHelper;
import org.joda.time.DateTime;

public final class DateSetListener
    implements DatePickerDialog.OnDateSetListener {

    public final int mode;
    public final AgeCalculatorFragment fragment;

    public DateSetListener(AgeCalculatorFragment frag, int mode) {
        this.mode = mode;
        this.fragment = frag;
    }

    @Override
    public void onDateSet(DatePicker dp, int year, int monthOfYear,
            int dayOfMonth) {
        switch (mode) {
        case 0: {
            int value = AgeCalculatorFragment.DEFAULT_MODE;

            // The picker's month is zero-based, so one is added before building the date.
            DateTime dt = DateHelper.buildDate(
                    year, monthOfYear + 1, dayOfMonth);

            // This setText also runs the field's DateTextWatcher, which sets the label and clears
            // the error; the line after then overwrites the label with the long date.
            fragment.birthDateEt.setText(DateHelper.formatLocalDate(dt));
            fragment.birthdayOfWeekTv.setText(DateHelper.formatLongDate(dt));
            fragment.birthDateEt.requestFocus();

            EditText text = fragment.birthDateEt;
            // Moving the cursor to the end lets further typing append after the inserted date.
            text.setSelection(text.getText().length());

            break;
        }
        default: {
            int value = AgeCalculatorFragment.DEFAULT_MODE;

            DateTime dt = DateHelper.buildDate(year,
                    monthOfYear + 1, dayOfMonth);

            fragment.todayDateEt.setText(DateHelper.formatLocalDate(dt));
            fragment.todayOfWeekTv.setText(DateHelper.formatLongDate(dt));
            fragment.todayDateEt.requestFocus();

            EditText text = fragment.todayDateEt;
            text.setSelection(text.getText().length());

            break;
        }
        }

    } // onDateSet();
}
