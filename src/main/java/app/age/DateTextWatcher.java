/*
 * Keeps a day-of-week label in step with one of AgeCalculatorFragment's date fields: after each
 * change it sets the label from AppUtils.dayOfWeekText and clears the field's error. Mode 0
 * targets the birth field and any other value the today field.
 */
package app.age;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

public final class DateTextWatcher implements TextWatcher {

    public final int mode;
    public final AgeCalculatorFragment fragment;

    public DateTextWatcher(AgeCalculatorFragment frag, int mode) {

        this.mode = mode;
        this.fragment = frag;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        switch (mode) {
        case 0: {
            fragment.birthdayOfWeekTv.setText(
                AppUtils.dayOfWeekText(editable));

            // Clearing the error on each edit removes the invalid-date message from Calculate as
            // soon as the user types.
            fragment.birthDateEt.setError(null);
            break;
        }
        default: {
            fragment.todayOfWeekTv.setText(
                AppUtils.dayOfWeekText(editable));

            fragment.todayDateEt.setError(null);
            break;
        }
        }

    } // afterTextChanged();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
