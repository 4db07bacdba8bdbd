/*
 * Writes the date chosen in a picker into either the start or the end field of DateCalcFragment,
 * along with its weekday line, then focuses that field.
 */
package app.age;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.reminder.DateHelper;

import org.joda.time.DateTime;

public final class DateFieldSetListener implements DatePickerDialog.OnDateSetListener
{
    /**
     * DEFAULT_MODE targets the end field; any other value targets the start field.
     */
    public final int mode;

    public final DateCalcFragment owner;

    public DateFieldSetListener(DateCalcFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        switch(mode)
        {
        case DateCalcFragment.DEFAULT_MODE:
        {
            // The picker's month is 0-based, hence the plus one.
            DateTime date = DateHelper.buildDate(year, month + 1, dayOfMonth);
            // This setText also fires the field's mask and error-clearing watchers.
            owner.endDateEt.setText(DateHelper.formatLocalDate(date));
            owner.endWeekTv.setText(DateHelper.formatLongDate(date));
            owner.endDateEt.requestFocus();
            // After focusing, the cursor goes to the end of the new text.
            owner.endDateEt.setSelection(owner.endDateEt.getText().length());
            break;
        }
        default:
        {
            // Same steps as above, applied to the start field.
            DateTime date = DateHelper.buildDate(year, month + 1, dayOfMonth);
            owner.startDateEt.setText(DateHelper.formatLocalDate(date));
            owner.startWeekTv.setText(DateHelper.formatLongDate(date));
            owner.startDateEt.requestFocus();
            owner.startDateEt.setSelection(owner.startDateEt.getText().length());
            break;
        }
        }
    }
}
