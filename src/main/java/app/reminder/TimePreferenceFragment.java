/*
 * Shows a TimePicker for a TimePreference and saves the chosen time. a0 creates the picker and
 * stores it in the field. Z then loads it with the preference's hour, minute and the 24-hour
 * setting. b0, on a positive result, copies the picker back into the preference, stores the time
 * under "hour" and "min" in RemindMePref, reschedules through AppUtils.scheduleReminder and builds
 * the display text. a0 must run before Z and b0, because both read timePicker, which is null until
 * then.
 */
package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TimePicker;

import util.AppUtils;

import com.welberel.agecalculator.pro.utility.TimePreference;

import java.util.Objects;

import h3.c_2;
import v0.r_2;
import v0.b_2;

public final class TimePreferenceFragment extends r_2 implements b_2 {

    public TimePicker timePicker;
    public final Context context;

    public TimePreferenceFragment(Context context) {
        this.timePicker = null;
        this.context = context;
    }

    @Override
    public final View a0(Context context) {
        TimePicker timePicker = new TimePicker(context);
        this.timePicker = timePicker;

        return timePicker;
    }

    @Override
    public final void Z(View view) {
        super.Z(view);
        TimePicker timePicker = this.timePicker;
        SharedPreferences sharedPref = Y().f();
        Objects.requireNonNull(sharedPref);

        // Defaults to a 12-hour picker when the key is absent.
        boolean is24Hour = sharedPref.getBoolean("pref_24_hour_time_format", false);

        timePicker.setIs24HourView(is24Hour);

        TimePreference preference = (TimePreference) this.Y();
        this.timePicker.setCurrentHour(preference.hour);
        this.timePicker.setCurrentMinute(preference.minute);
    }

    @Override
    public final void b0(boolean positiveResult) {
        if (positiveResult) {

            TimePreference preference = (TimePreference) this.Y();
            preference.hour = this.timePicker.getCurrentHour();
            preference.minute = this.timePicker.getCurrentMinute();

            // Store the chosen time and reschedule the reminder with it.
            SharedPreferences timesettings2 = context.getSharedPreferences("RemindMePref", 0);
            SharedPreferences.Editor editor = timesettings2.edit();
            editor.putInt("hour", preference.hour);
            editor.commit();
            editor.putInt("min", preference.minute);
            editor.commit();
            AppUtils.scheduleReminder(context, timesettings2.getInt("hour", 20), timesettings2.getInt("min", 0));

            c_2 day = new c_2();
            day = day.l(day.c.o().w(day.b, preference.hour));
            day = day.l(day.c.v().w(day.b, preference.minute));

            // Gives 12-hour text such as 07:05 PM.
            String s = DateHelper.formatTime(day, false);

            SharedPreferences sharedPref = this.Y().f();
            Objects.requireNonNull(sharedPref);
            boolean is24Hour = sharedPref.getBoolean("pref_24_hour_time_format", false);

            // In 24-hour mode the text is rebuilt zero-padded, e.g. hour 7 and minute 5 give
            // 07:05.
            if (is24Hour) {
                s = String.format("%02d", preference.hour) + ":" + String.format("%02d", preference.minute);
            }

            preference.a(s);
            preference.u(s);
        }
    }


}
