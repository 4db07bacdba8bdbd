/*
 * After each edit of a date field, writes AppUtils.dayOfWeekText of the new text into the owning
 * fragment's weekday view and clears that field's error. Only afterTextChanged does any work.
 */
package app.age;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

/**
 * Keeps the weekday line in step with the typed date and clears the field's error. Mode 3 drives
 * DateManipulationFragment and mode 4 WeekdayFragment.
 */
public final class WeekdayTextWatcher implements TextWatcher {

    public final int mode;
    public final BaseCalcFragment fragment;

    public WeekdayTextWatcher(int mode, BaseCalcFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every mode other than 3 takes the WeekdayFragment branch, so the fragment passed in must
        // match the mode or the cast throws.
        switch (mode) {
        case 3: {
            DateManipulationFragment owner = (DateManipulationFragment) fragment;
            owner.todayOfWeekView.setText(AppUtils.dayOfWeekText(editable));
            // Clearing on any edit removes a stale error as soon as the user changes the date.
            owner.todayEditText.setError(null);
            break;
        }
        default: {
            WeekdayFragment owner = (WeekdayFragment) fragment;
            owner.weekdayInput.setText(AppUtils.dayOfWeekText(editable));
            owner.todayInput.setError(null);
            break;
        }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
