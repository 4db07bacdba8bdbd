package app.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreferenceCompat;

import app.reminder.DateHelper;
import app.reminder.TimePreferenceFragment;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.SettingsActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private SettingsActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        prefs.edit().putString("selected_date_format", "MM/dd/yyyy").apply();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CharSequence summary(String key) {
        return fragment.findPreference(key).getSummary();
    }

    private AlertDialog click(String key) {
        fragment.findPreference(key).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(String key, int index) {
        click(key).getListView().performItemClick(null, index, index);
        idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void summariesShowStoredValuesOnOpen() {
        prefs.edit().putString("selected_date_format", "dd/MM/yyyy").putString("calendar_first_day_of_week", "2")
                .putString("languagePref", "fr").putString("reminderPref", "07:05").apply();
        open();
        assertEquals("dd/MM/yyyy", summary("selected_date_format"));
        assertEquals("Monday", summary("calendar_first_day_of_week"));
        assertEquals("Français", summary("languagePref"));
        assertEquals("07:05", summary("reminderPref"));
    }

    @Test
    public void dateFormatChoiceDrivesDateHelper() {
        open();
        choose("selected_date_format", 4);
        assertEquals("dd.MM.yyyy", prefs.getString("selected_date_format", ""));
        assertEquals("dd.MM.yyyy", summary("selected_date_format"));
        assertEquals("##.##.####", DateHelper.getPlaceholderPattern());
        assertEquals("05.03.2024", DateHelper.formatLocalDate(DateHelper.buildDate(2024, 3, 5)));
        assertEquals(3, DateHelper.parseDate("05.03.2024").getMonthOfYear());
    }

    @Test
    public void firstDayOfWeekIsStored() {
        open();
        assertEquals("Sunday", summary("calendar_first_day_of_week"));
        choose("calendar_first_day_of_week", 1);
        assertEquals("2", prefs.getString("calendar_first_day_of_week", ""));
        assertEquals("Monday", summary("calendar_first_day_of_week"));
    }

    @Test
    public void timeFormatAndShareSwitchesAreStored() {
        open();
        SwitchPreferenceCompat share = fragment.findPreference("pref_show_share_button");
        SwitchPreferenceCompat hours24 = fragment.findPreference("pref_24_hour_time_format");
        assertTrue(share.isChecked());
        assertFalse(hours24.isChecked());
        share.performClick();
        hours24.performClick();
        assertFalse(prefs.getBoolean("pref_show_share_button", true));
        assertTrue(prefs.getBoolean("pref_24_hour_time_format", false));
    }

    @Test
    public void themeSwatchStoresKeyAndRestartsWithTheme() {
        open();
        AlertDialog dialog = click("themePref");
        for (int id : new int[]{R.id.color1, R.id.color5, R.id.color9}) {
            assertTrue(dialog.findViewById(id).getBackground() instanceof GradientDrawable);
        }
        dialog.findViewById(R.id.color3).performClick();
        idle();
        assertEquals("3", prefs.getString("themePref", ""));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertEquals(R.style.AppThemeThree, restarted.themeRes);
        assertEquals(app.getColor(R.color.colorThree), restarted.getWindow().getStatusBarColor());
    }

    @Test
    public void languageChoiceIsStoredAndApplied() {
        open();
        choose("languagePref", 2);
        assertEquals("de", prefs.getString("languagePref", ""));
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("Montag", DateHelper.formatLongDate(new DateTime(2024, 1, 1, 0, 0)));
        assertEquals("1.234.567", DateHelper.formatNumber(1234567));
        assertTrue(activity.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpDialogShowsHelpText() {
        open();
        AlertDialog dialog = click("help");
        assertNotNull(dialog.findViewById(R.id.helpText));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateNowOpensStorePage() {
        open();
        press(click("rate_app"), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(app.getString(R.string.play_store_url)), intent.getData());
    }

    @Test
    public void feedbackStartsMailChooserOnlyWithMailApp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS); // no permission screen started
        open();
        click("feedback");
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        click("feedback");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("[Feedback] Age Calculator Pro 3.1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void opensAskForNotificationPermission() {
        open();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void reminderDialogStoresTimeAndReschedulesAlarm() {
        prefs.edit().putBoolean("pref_24_hour_time_format", true).putString("reminderPref", "07:05").apply();
        open();
        AlertDialog dialog = click("reminderPref");
        TimePicker picker = ((TimePreferenceFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).timePicker;
        assertTrue(picker.is24HourView());
        assertEquals(7, (int) picker.getCurrentHour());
        assertEquals(5, (int) picker.getCurrentMinute());
        picker.setCurrentHour(21);
        picker.setCurrentMinute(30);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        SharedPreferences remind = app.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE);
        assertEquals(21, remind.getInt("hour", 0));
        assertEquals(30, remind.getInt("min", 0));
        assertEquals("21:30", summary("reminderPref"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        dialog = click("reminderPref");
        ((TimePreferenceFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).timePicker.setCurrentHour(6);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(21, remind.getInt("hour", 0));
        assertEquals("21:30", summary("reminderPref"));
    }
}
