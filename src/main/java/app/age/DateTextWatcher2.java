/*
 * Keeps the weekday label beside one of WorkingDaysFragment's date fields in step with its text
 * after each edit, and clears that field's error marker so an earlier validation message goes away
 * once the user types.
 */
package app.age;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

public final class DateTextWatcher2 implements TextWatcher {
    public final int mMode;
    public final WorkingDaysFragment mFragment;

    public DateTextWatcher2(final WorkingDaysFragment fragment, final int mode) {
        this.mMode = mode;
        mFragment = fragment;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Mode 0 targets the start date; any other value, such as the 1 passed for the end field,
        // falls to the default branch.
        switch (mMode) {
            case 0: {
                mFragment.startDateWeekView
                        .setText(AppUtils.dayOfWeekText(s));
                mFragment.startDateInput.setError(null);
                break;
            }
            default: {
                mFragment.endDateWeekView
                        .setText(AppUtils.dayOfWeekText(s));
                // Remove error when text changes.
                mFragment.endDateInput.setError(null);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
