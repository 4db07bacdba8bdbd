package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TimePicker;

import util.AppUtils;

import com.welberel.agecalculator.pro.TimePreference;

import java.util.Objects;

import org.joda.time.DateTime;
import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Edits the reminder time. On confirm it writes the time to "RemindMePref" and reschedules the
 * reminder.
 */
public final class TimePreferenceFragment extends PreferenceDialogFragmentCompat {

    public TimePicker timePicker;
    public final Context context;

    public TimePreferenceFragment(Context context) {
        this.timePicker = null;
        this.context = context;
    }

    @Override
    public final View onCreateDialogView(Context context) {
        TimePicker timePicker = new TimePicker(context);
        this.timePicker = timePicker;

        return timePicker;
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);
        TimePicker timePicker = this.timePicker;
        // requireNonNull throws if the preference has no storage.
        SharedPreferences sharedPref = getPreference().getSharedPreferences();
        Objects.requireNonNull(sharedPref);

        boolean is24Hour = sharedPref.getBoolean("pref_24_hour_time_format", false);

        timePicker.setIs24HourView(is24Hour);

        TimePreference preference = (TimePreference) this.getPreference();
        this.timePicker.setCurrentHour(preference.hour);
        this.timePicker.setCurrentMinute(preference.minute);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // Cancelling leaves both the preference and the stored time unchanged.
        if (positiveResult) {

            TimePreference preference = (TimePreference) this.getPreference();
            preference.hour = this.timePicker.getCurrentHour();
            preference.minute = this.timePicker.getCurrentMinute();

            // Store the chosen time and reschedule the reminder with it.
            SharedPreferences timesettings2 = context.getSharedPreferences("RemindMePref", 0);
            SharedPreferences.Editor editor = timesettings2.edit();
            editor.putInt("hour", preference.hour);
            // Each commit writes synchronously, so the reads below see the new values. The
            // defaults 20 and 0 apply only when a key is missing.
            editor.commit();
            editor.putInt("min", preference.minute);
            editor.commit();
            AppUtils.scheduleReminder(context, timesettings2.getInt("hour", 20), timesettings2.getInt("min", 0));

            DateTime day = new DateTime();
            // Today's date gets the chosen hour and minute so it can be shown in 12-hour form.
            day = day.withHourOfDay(preference.hour);
            day = day.withMinuteOfHour(preference.minute);

            String s = DateHelper.formatTime(day, false);

            SharedPreferences sharedPref = this.getPreference().getSharedPreferences();
            Objects.requireNonNull(sharedPref);
            boolean is24Hour = sharedPref.getBoolean("pref_24_hour_time_format", false);

            // In 24-hour mode the text is replaced with zero-padded fields, e.g. hour 7 and minute
            // 5 give "07:05".
            if (is24Hour) {
                s = String.format("%02d", preference.hour) + ":" + String.format("%02d", preference.minute);
            }

            preference.setSummary(s);
            preference.setTime(s);
        }
    }


}
