/*
 * Robolectric tests of the main screen and its start-up flow: launches from an intent aimed at
 * SplashActivity, theme storage and restart, first-launch defaults and the reminder alarm, drawer
 * navigation and header text, locale-dependent menu items, back handling, the rating prompt, and
 * recreation after a theme change. The tests use the app's default preferences and the "apprater"
 * file, so helpers write the keys a test needs before each activity is built. The default time
 * zone is captured per test instance and restored afterwards because one test replaces it.
 */
package com.welberel.agecalculator.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.age.AboutFragment;
import app.age.AgeCalculatorFragment;
import app.age.DateCalcFragment;
import app.age.DateManipulationFragment;
import app.age.LeapYearFragment;
import app.age.WeekdayFragment;
import app.age.WorkingDaysFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the default, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs after every test so a zone set in headerShowsTheZoneOffsetAndToday cannot leak into
     * later tests.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Preference file used by the rating prompt; tests set launch_count, date_firstlaunch and
     * dontshowagain here.
     */
    private SharedPreferences rater() {
        return context.getSharedPreferences("apprater", 0);
    }

    /**
     * The intent a launcher would send, aimed by class name at the splash activity in the app's
     * package.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).setClassName("com.welberel.agecalculator.pro",
                SplashActivity.class.getName());
    }

    /** A later launch: first-launch setup done and the rating prompt turned off. */
    private MainActivity startMain() {
        // Marking first launch as done skips the default-writing path, and dontshowagain keeps the
        // rating dialog from appearing over the screen.
        prefs().edit().putString("app_first_time_launch", "true").commit();
        rater().edit().putBoolean("dontshowagain", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void freshStartShowsThemesThenLaterStartsShowTheAgeCalculator() throws Exception {
        // On a clean install the splash chain ends at the theme picker, whose continue button asks
        // for MainActivity.
        ThemeActivity themes = (ThemeActivity) StartApp.follow(launcher());
        themes.findViewById(R.id.continue_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        // Building MainActivity once performs its first-launch setup, so the second launch from
        // the same intent lands on MainActivity showing the age calculator.
        Robolectric.buildActivity(MainActivity.class).setup();

        MainActivity main = (MainActivity) StartApp.follow(launcher());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AgeCalculatorFragment);
    }

    @Test
    public void swatchStoresTheThemeAndRestartsInIt() {
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The color3 swatch must store theme "3", finish the picker and start it again; the
        // restarted instance reads the stored value and applies AppThemeThree.
        themes.findViewById(R.id.color3).performClick();
        assertEquals("3", prefs().getString("themePref", ""));
        assertTrue(themes.isFinishing());
        Intent restart = shadowOf(themes).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), restart.getComponent().getClassName());
        ThemeActivity restarted = Robolectric.buildActivity(ThemeActivity.class, restart).setup().get();
        assertEquals(R.style.AppThemeThree, restarted.themeRes);
    }

    @Test
    public void firstLaunchWritesDefaultsAndSchedulesTheReminder() {
        // Only the rating prompt is turned off; app_first_time_launch stays unset so MainActivity
        // runs its first-launch branch.
        rater().edit().putBoolean("dontshowagain", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences remind = context.getSharedPreferences("RemindMePref", 0);
        assertEquals("true", prefs().getString("app_first_time_launch", ""));
        // The reminder default of 7:00 is expected twice: as hour and min ints in RemindMePref and
        // as the display string "07:00 AM".
        assertEquals(7, remind.getInt("hour", -1));
        assertEquals(0, remind.getInt("min", -1));
        assertEquals("07:00 AM", prefs().getString("reminderPref", ""));
        assertEquals("Name", prefs().getString("order_by", ""));
        assertEquals("asc", prefs().getString("sort_by", ""));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A scheduled alarm shows the reminder was actually set, not only stored.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.navigation_item_view);
        // The two arrays are parallel: the item at index i must open the fragment class at index
        // i.
        int[] fragmentItems = {R.id.nav_age, R.id.nav_date_calc, R.id.nav_date_manipulation, R.id.nav_weekday,
                R.id.nav_leap_year, R.id.nav_working_days, R.id.nav_about};
        Class<?>[] fragments = {AgeCalculatorFragment.class, DateCalcFragment.class, DateManipulationFragment.class,
                WeekdayFragment.class, LeapYearFragment.class, WorkingDaysFragment.class, AboutFragment.class};
        for (int i = 0; i < fragmentItems.length; i++) {
            main.onNavigationItemSelected(nav.getMenu().findItem(fragmentItems[i]));
            // Fragment transactions are posted to the main looper, so it is idled before the
            // container is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            // A non-null view shows the fragment went through view creation, not only that it was
            // added.
            assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        }
        // These items start activities instead of swapping fragments; getNextStartedActivity
        // removes each intent it returns, so each step sees only the one just started.
        int[] activityItems = {R.id.newInstance, R.id.nav_language};
        Class<?>[] activities = {FamilyFriendsActivity.class, LanguageActivity.class};
        for (int i = 0; i < activityItems.length; i++) {
            main.onNavigationItemSelected(nav.getMenu().findItem(activityItems[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(activities[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void headerShowsTheZoneOffsetAndToday() {
        // Kolkata is five and a half hours ahead with no daylight saving, so the whole string,
        // including the zone's long name, is fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("GMT+05:30, India Standard Time", gmtText(startMain()));
        // -9000000 ms is minus two and a half hours and -1800000 ms is minus thirty minutes,
        // checking the sign and the half hour for negative offsets, including one under an hour
        // whose hour part is 00; only the prefix is compared.
        TimeZone.setDefault(new SimpleTimeZone(-9000000, "Minus230"));
        assertTrue(gmtText(startMain()).startsWith("GMT-02:30, "));
        TimeZone.setDefault(new SimpleTimeZone(-1800000, "Minus030"));
        assertTrue(gmtText(startMain()).startsWith("GMT-00:30, "));
        // Today's date text depends on the run date, so only that it is non-empty is checked.
        TextView today = ((NavigationView) startMain().findViewById(R.id.navigation_item_view)).getHeaderView(0)
                .findViewById(R.id.currentText);
        assertFalse(today.getText().toString().isEmpty());
    }

    private static String gmtText(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.navigation_item_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.gmtText)).getText().toString();
    }

    @Test
    @Config(qualifiers = "de")
    public void familyItemIsHiddenForANonEnglishLocale() {
        NavigationView nav = startMain().findViewById(R.id.navigation_item_view);
        assertFalse(nav.getMenu().findItem(R.id.newInstance).isVisible());
    }

    @Test
    public void backClosesTheDrawerFirstThenLeaves() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.getOnBackPressedDispatcher().onBackPressed();
        // Robolectric does not draw, so the closing slide is stepped by hand.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        // With no drawer left to close, the activity may either finish or move its task back, so
        // either result passes.
        assertTrue(main.isFinishing() || shadowOf(main).isTaskMovedToBack());
    }

    private MainActivity launchWithRater(long launches, long firstLaunch) {
        // Clears the dialog kept from an earlier launch so prompt() sees only one shown by this
        // launch.
        ShadowDialog.reset();
        prefs().edit().putString("app_first_time_launch", "true").commit();
        // launch_count is the count of earlier launches and date_firstlaunch the first launch time
        // in epoch milliseconds.
        rater().edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog prompt() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingPromptWaitsForFiveLaunchesOrThreeDays() {
        long now = System.currentTimeMillis();
        // Stored 3 gives no dialog while stored 4 does, matching a five-launch threshold once this
        // launch is counted; a first launch 4 days ago shows the dialog even with a count of 0,
        // passing the three-day rule.
        launchWithRater(3, now);
        assertNull(prompt());
        launchWithRater(4, now);
        assertNotNull(prompt());
        launchWithRater(0, now - 4L * 24 * 60 * 60 * 1000);
        assertNotNull(prompt());
    }

    @Test
    public void ratingPromptButtons() {
        long now = System.currentTimeMillis();
        launchWithRater(10, now);
        // The neutral button resets launch_count to 0 and leaves dontshowagain false, so the
        // prompt can come back later.
        prompt().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rater().getLong("launch_count", -1));
        assertFalse(rater().getBoolean("dontshowagain", true));

        launchWithRater(10, now);
        // The negative button sets dontshowagain so the prompt stops.
        prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rater().getBoolean("dontshowagain", false));

        // Clearing the file removes the dontshowagain set just above so the next launch prompts
        // again.
        rater().edit().clear().commit();
        MainActivity main = launchWithRater(10, now);
        prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an intent whose data is the play_store_url string and also
        // sets dontshowagain, so the launch after it shows no dialog.
        assertEquals(context.getString(R.string.play_store_url), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(rater().getBoolean("dontshowagain", false));
        launchWithRater(10, now);
        assertNull(prompt());
    }

    @Test
    public void recreatesWhenThemeOrLanguageChangedElsewhere() {
        // Called only to seed the preferences; its activity is not used.
        startMain();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        // The theme changes while the activity is stopped, as if changed on another screen, and
        // the activity must notice on restart.
        controller.pause().stop();
        prefs().edit().putString("themePref", "4").commit();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation can show up as a new instance, a changing-configurations flag or a destroyed
        // old instance, so any of these passes.
        assertTrue(controller.get() != first || first.isChangingConfigurations() || first.isDestroyed());
    }
}
