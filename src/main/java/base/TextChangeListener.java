package base;

import android.text.Editable;
import android.text.TextWatcher;

import com.welberel.agecalculator.pro.RegistrationActivity;

import util.AppUtils;

/**
 * Keeps the registration form's weekday line in step with the typed birth date and clears the
 * date's error on edit. Mode 0 is the only mode.
 */
public final class TextChangeListener implements TextWatcher {

    public final int mode;
    public final RegistrationActivity activity;

    public TextChangeListener(int mode, RegistrationActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.ageField.setText(AppUtils.dayOfWeekText(editable));
        activity.birthDateField.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
