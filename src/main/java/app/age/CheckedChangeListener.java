/*
 * Reacts to the ignore-time checkbox of one of three calculator screens. Checking shows N/A on the
 * time buttons with a shake animation, unchecking writes the stored date's time back to the
 * buttons and the owner's hour/minute fields, and either way the state is saved under the same
 * preference key. Each branch writes straight into public fields of its owner, so the owner must
 * have bound those views before the box changes.
 */
package app.age;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.welberel.agecalculator.pro.R;

import app.reminder.DateHelper;
import org.joda.time.DateTime;

/**
 * Mode selects the owner's class: 0 is AgeCalculatorFragment, 1 is DateCalcFragment and anything
 * else is DateManipulationFragment. A wrong owner throws ClassCastException. The date field is the
 * time written back to the buttons and hour/minute fields when the box is unchecked.
 */
public final class CheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {

    public final BaseCalcFragment owner;
    public final DateTime date;
    public final int mode;

    public CheckedChangeListener(BaseCalcFragment frag, DateTime date,
                          int mode) {
        this.mode = mode;
        this.owner = frag;
        this.date = date;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {

        switch (mode) {
        case 0: {
            // Checking leaves the four hour/minute fields as they are; AgeCalculatorFragment drops
            // the time at calculation instead.
            if (isChecked) {
                ((AgeCalculatorFragment) owner).birthTimeButton
                        .setText(owner.getResources().getString(R.string.na));

                ((AgeCalculatorFragment) owner).todayTimeButton
                        .setText(owner.getResources().getString(R.string.na));

                // One Animation instance is loaded and started on both buttons.
                Animation animation = AnimationUtils.loadAnimation(owner.requireContext(),
                        R.anim.ani_shake);

                ((AgeCalculatorFragment) owner).birthTimeButton
                        .startAnimation(animation);

                ((AgeCalculatorFragment) owner).todayTimeButton
                        .startAnimation(animation);

            } else {
                ((AgeCalculatorFragment) owner).birthTimeButton
                        .setText(DateHelper.formatTime(date,
                                ((AgeCalculatorFragment) owner).use24HourFormat));

                ((AgeCalculatorFragment) owner).todayTimeButton
                        .setText(DateHelper.formatTime(date,
                                ((AgeCalculatorFragment) owner).use24HourFormat));

                ((AgeCalculatorFragment) owner).birthHour = date.getHourOfDay();
                ((AgeCalculatorFragment) owner).birthMinute = date.getMinuteOfHour();
                ((AgeCalculatorFragment) owner).todayHour = date.getHourOfDay();
                ((AgeCalculatorFragment) owner).todayMinute = date.getMinuteOfHour();
            }

            ((AgeCalculatorFragment) owner).setBooleanPref(
                    "pref_check_ignore_time", isChecked);

            break;
        }
        case 1: {
            // As in mode 0, checking leaves the start and end hour/minute fields unchanged.
            if (isChecked) {
                ((DateCalcFragment) owner).startTimeBtn
                        .setText(owner.getResources().getString(R.string.na));

                ((DateCalcFragment) owner).endTimeBtn
                        .setText(owner.getResources().getString(R.string.na));

                Animation animation = AnimationUtils.loadAnimation(owner.requireContext(),
                        R.anim.ani_shake);

                ((DateCalcFragment) owner).startTimeBtn
                        .startAnimation(animation);

                ((DateCalcFragment) owner).endTimeBtn
                        .startAnimation(animation);

            } else {
                ((DateCalcFragment) owner).startTimeBtn
                        .setText(DateHelper.formatTime(date,
                                ((DateCalcFragment) owner).use24HourFormat));

                ((DateCalcFragment) owner).endTimeBtn
                        .setText(DateHelper.formatTime(date,
                                ((DateCalcFragment) owner).use24HourFormat));

                ((DateCalcFragment) owner).startHour = date.getHourOfDay();
                ((DateCalcFragment) owner).startMinute = date.getMinuteOfHour();
                ((DateCalcFragment) owner).endHour = date.getHourOfDay();
                ((DateCalcFragment) owner).endMinute = date.getMinuteOfHour();
            }

            ((DateCalcFragment) owner).setBooleanPref(
                    "pref_check_ignore_time", isChecked);

            break;
        }
        default: {
            // Only one time button is involved here, and unlike the other modes checking also
            // zeroes its hour and minute.
            if (isChecked) {
                Animation animation = AnimationUtils.loadAnimation(owner.requireContext(),
                        R.anim.ani_shake);

                ((DateManipulationFragment) owner).startTimeButton
                        .setText(owner.getResources().getString(R.string.na));

                ((DateManipulationFragment) owner).startTimeButton
                        .startAnimation(animation);

                ((DateManipulationFragment) owner).startHour = 0;
                ((DateManipulationFragment) owner).startMinute = 0;

                // The literal true or false written here equals isChecked in each branch.
                owner.setBooleanPref("pref_check_ignore_time", true);

            } else {
                ((DateManipulationFragment) owner).startTimeButton
                        .setText(DateHelper.formatTime(date,
                                ((DateManipulationFragment) owner).is24Hour));

                ((DateManipulationFragment) owner).startHour = date.getHourOfDay();
                ((DateManipulationFragment) owner).startMinute = date.getMinuteOfHour();

                owner.setBooleanPref("pref_check_ignore_time", false);
            }

            break;
        }
        }

    } // onCheckedChanged();
}
