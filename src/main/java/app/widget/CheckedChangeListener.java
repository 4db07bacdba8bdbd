package app.widget;

import android.widget.CompoundButton;

import app.age.BaseCalcFragment;

/**
 * Mode 1 stores the "include end date" box of WorkingDaysFragment, so the choice is remembered.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final BaseCalcFragment fragment;

    public CheckedChangeListener(int mode, BaseCalcFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mode == 1) {
            fragment.setBooleanPref("pref_check_include_end_date", isChecked);
        }
    }
}
