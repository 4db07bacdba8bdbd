/*
 * Stores a time picked in a TimePickerDialog into the owner's hour and minute fields and relabels
 * the matching time button.
 */
package app.age;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.reminder.DateHelper;
import org.joda.time.DateTime;

/**
 * Mode picks the target: 0 is the "today" time and 1 the birth time of an AgeCalculatorFragment,
 * and any other value the start time of a DateManipulationFragment. The owner must be of the right
 * class or the cast throws ClassCastException.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final BaseCalcFragment owner;
    /**
     * Taken when the dialog opens, so the button label uses the same 12/24-hour style as the
     * picker.
     */
    public final boolean is24Hour;
    public final int mode;

    public TimeSetListener(BaseCalcFragment frag, boolean is24Hour, int mode) {
        this.mode = mode;
        this.owner = frag;
        this.is24Hour = is24Hour;
    }

    @Override
    public void onTimeSet(TimePicker tp, int hh, int mm) {

        switch (mode) {
        case 0: {
            ((AgeCalculatorFragment) owner).todayHour = hh;
            ((AgeCalculatorFragment) owner).todayMinute = mm;
            // The current date only carries the picked time into a DateTime for formatTime, with
            // seconds and millis zeroed.
            DateTime dt = DateHelper.currentDateTime()
                    .withTime(((AgeCalculatorFragment) owner).todayHour,
                            ((AgeCalculatorFragment) owner).todayMinute, 0, 0);

            ((AgeCalculatorFragment) owner).todayTimeButton
                    .setText(DateHelper.formatTime(dt, is24Hour));

            break;
        }
        case 1: {
            ((AgeCalculatorFragment) owner).birthHour = hh;
            ((AgeCalculatorFragment) owner).birthMinute = mm;

            DateTime dt = DateHelper.currentDateTime()
                    .withTime(((AgeCalculatorFragment) owner).birthHour,
                            ((AgeCalculatorFragment) owner).birthMinute, 0, 0);

            ((AgeCalculatorFragment) owner).birthTimeButton
                    .setText(DateHelper.formatTime(dt, is24Hour));
            break;
        }
        default: {
            ((DateManipulationFragment) owner).startHour = hh;
            ((DateManipulationFragment) owner).startMinute = mm;
            // Same as above for the start time; here the owner must be a DateManipulationFragment.
            DateTime dt = DateHelper.currentDateTime()
                    .withTime(((DateManipulationFragment) owner).startHour,
                            ((DateManipulationFragment) owner).startMinute, 0, 0);

            ((DateManipulationFragment) owner).startTimeButton
                    .setText(DateHelper.formatTime(dt, is24Hour));
            break;
        }
        }

    } // onTimeSet();
}
