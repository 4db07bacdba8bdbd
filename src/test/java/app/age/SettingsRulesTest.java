package app.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    private SettingsActivity open(String... keyValues) {
        SharedPreferences.Editor editor = prefs.edit().putString("selected_date_format", "MM/dd/yyyy");
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.apply();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static SettingsFragment fragment(SettingsActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void listSummaryIsTheEntryOfTheStoredValueAndNoneForAnUnknownValue() {
        SettingsFragment fragment = fragment(open("calendar_first_day_of_week", "7", "languagePref", "xx"));
        assertEquals("Saturday", fragment.findPreference("calendar_first_day_of_week").getSummary());
        assertNull(fragment.findPreference("languagePref").getSummary());
    }

    @Test
    public void themeKeys() {
        SettingsActivity noTheme = open();
        assertEquals(R.style.AppTheme, noTheme.themeRes);
        assertEquals(app.getColor(R.color.colorBackground), noTheme.getWindow().getStatusBarColor());
        SettingsActivity unknown = open("themePref", "x");
        assertEquals(R.style.AppTheme, unknown.themeRes);
        assertEquals(app.getColor(R.color.colorOne), unknown.getWindow().getStatusBarColor());
        assertEquals(R.style.AppThemeNine, open("themePref", "9").themeRes);
    }

    @Test
    public void emptyLanguageIsTheSystemLanguage() {
        SettingsFragment fragment = fragment(open("languagePref", "de"));
        assertEquals("Deutsch", fragment.findPreference("languagePref").getSummary());
        Locale.setDefault(Locale.GERMAN);
        fragment.findPreference("languagePref").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs.getString("languagePref", null));
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), Locale.getDefault());
        assertEquals("System default", fragment.findPreference("languagePref").getSummary());
    }

    @Test
    public void grantedNotificationPermissionIsNotAskedAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void reminderIn12HourForm() {
        SettingsActivity activity = open("reminderPref", "09:05");
        fragment(activity).findPreference("reminderPref").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        app.reminder.TimePreferenceFragment time = (app.reminder.TimePreferenceFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(false, time.timePicker.is24HourView());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09:05 AM", fragment(activity).findPreference("reminderPref").getSummary());
    }
}
