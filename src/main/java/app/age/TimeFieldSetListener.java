/*
 * Stores a time chosen in a picker into DateCalcFragment's start or end hour and minute, and
 * relabels the matching button. onClick later applies the stored values when calculating.
 */
package app.age;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.reminder.DateHelper;

import org.joda.time.DateTime;

public final class TimeFieldSetListener implements TimePickerDialog.OnTimeSetListener
{
    /**
     * 0 targets the start time; any other value targets the end time.
     */
    public final int mode;

    public final DateCalcFragment owner;

    public TimeFieldSetListener(DateCalcFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        switch(mode)
        {
        case 0:
        {
            // The stored values are what the calculation uses. A picked 0:00 is stored as is, but
            // the time button then treats it as unset when reopening.
            owner.startHour = hourOfDay;
            owner.startMinute = minute;
            // Today's date is used only to format the label; seconds are zeroed.
            DateTime date = DateHelper.currentDateTime().withTime(owner.startHour, owner.startMinute, 0, 0);
            owner.startTimeBtn.setText(DateHelper.formatTime(date, owner.use24HourFormat));
            break;
        }
        default:
        {
            // Same steps for the end time.
            owner.endHour = hourOfDay;
            owner.endMinute = minute;
            DateTime date = DateHelper.currentDateTime().withTime(owner.endHour, owner.endMinute, 0, 0);
            owner.endTimeBtn.setText(DateHelper.formatTime(date, owner.use24HourFormat));
            break;
        }
        }
    }
}
