/*
 * Writes the date chosen in a picker into the date field of one of two other calculator fragments
 * and fills the line next to it. The mode picks both the target fragment type and its fields, so
 * the mode must match the fragment that was passed in.
 */
package app.age;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.reminder.DateHelper;

import org.joda.time.DateTime;

public final class ModeDateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final int mode;

    /**
     * Typed as the base class; onDateSet casts it according to mode.
     */
    public final BaseCalcFragment fragment;

    public ModeDateSetListener(BaseCalcFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        switch(mode)
        {
        case 0:
        {
            // Mode 0 requires a DateManipulationFragment; any other fragment makes this cast throw
            // ClassCastException.
            DateManipulationFragment modeFragment = (DateManipulationFragment) fragment;
            // The picker's month is 0-based, hence the plus one.
            DateTime date = DateHelper.buildDate(year, month + 1, dayOfMonth);

            modeFragment.todayEditText.setText(DateHelper.formatLocalDate(date));
            modeFragment.todayOfWeekView.setText(DateHelper.formatLongDate(date));
            modeFragment.todayEditText.requestFocus();
            // The cursor is placed at the end of the new text.
            modeFragment.todayEditText.setSelection(modeFragment.todayEditText.getText().length());
            break;
        }
        default:
        {
            // Any non-zero mode requires a WeekdayFragment.
            WeekdayFragment modeFragment2 = (WeekdayFragment) fragment;
            DateTime date = DateHelper.buildDate(year, month + 1, dayOfMonth);

            modeFragment2.todayInput.setText(DateHelper.formatLocalDate(date));
            // In this fragment the long-date text goes into weekdayInput.
            modeFragment2.weekdayInput.setText(DateHelper.formatLongDate(date));
            modeFragment2.todayInput.requestFocus();
            modeFragment2.todayInput.setSelection(modeFragment2.todayInput.getText().length());
            break;
        }
        }
    }
}
