package app.common;

import androidx.preference.Preference;

import app.reminder.DateHelper;

/**
 * Makes a newly chosen selected_date_format the pattern DateHelper parses and shows dates with,
 * and keeps the change.
 */
public final class DateFormatChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        new DateHelper((String) newValue);
        return true;
    }
}
