package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

import app.reminder.DateHelper;

import com.welberel.agecalculator.pro.Notification.AlarmReceiver;
import com.welberel.agecalculator.pro.Notification.AlarmScheduler;

import java.util.Locale;

/**
 * Small helpers shared by the screens: tooltips, the weekday of a typed date, the daily reminder
 * and the saved language.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void setTooltipText(View view, CharSequence text) {
        TooltipCompat.setTooltipText(view, text);
    }

    /**
     * The weekday name of a typed date, or an empty text while the date is not valid.
     */
    public static String dayOfWeekText(CharSequence text) {
        String date = text.toString();
        return DateHelper.isValidDate(date) ? DateHelper.formatLongDate(DateHelper.parseDate(date)) : "";
    }

    public static void scheduleReminder(Context context, int hour, int minute) {
        AlarmScheduler.setReminder(context, AlarmReceiver.class, hour, minute);
    }

    /**
     * Applies the saved languagePref locale to the context and the application; an empty value
     * means the system language.
     */
    public static void applySettings(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("languagePref", "");
        Locale locale = language.isEmpty() ? Resources.getSystem().getConfiguration().getLocales().get(0) : new Locale(language);
        Locale.setDefault(locale);
        for (Context target : new Context[]{context, context.getApplicationContext()}) {
            Resources resources = target.getResources();
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
