package base;

import android.view.View;
import android.widget.AdapterView;

import com.welberel.agecalculator.pro.RegistrationActivity;

/**
 * Shows the registration form's event text field while the custom event (position 2) is
 * selected, and hides it otherwise. Mode 0 is the only mode.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final RegistrationActivity activity;

    public ItemSelectedListener(int mode, RegistrationActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.eventField.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
