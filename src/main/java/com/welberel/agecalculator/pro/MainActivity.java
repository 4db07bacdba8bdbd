/*
 * Main screen with a navigation drawer. Calculator fragments are swapped into its container, while
 * the family list and language screens open as separate activities. onCreate builds the drawer
 * header with the GMT offset and today's date and hides the family list item outside English
 * locales. On first launch it stores defaults: a 07:00 reminder, order by Name and ascending sort.
 * It may then show the rating prompt. The theme and language preferences read at the end of
 * onCreate are compared in onRestart, and the activity is recreated if either changed.
 */
package com.welberel.agecalculator.pro;

import app.age.AboutFragment;
import app.age.AgeCalculatorFragment;
import app.age.DateCalcFragment;
import app.age.DateManipulationFragment;
import app.age.LeapYearFragment;
import app.age.WeekdayFragment;
import app.age.WorkingDaysFragment;
import app.reminder.DateHelper;
import app.reminder.ReminderDialogListener;

import base.BaseActivity;
import base.DrawerBackCallback;

import ui.settings.BackupClickListener;

import util.AppUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Snapshots taken in onCreate and compared in onRestart.
     */
    public String themePref, languagePref;
    public boolean launchFlag = false;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was showing.
        if (savedInstanceState == null) {
            showFragment(new AgeCalculatorFragment());
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle indicator with the current state of the start drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigation_item_view);

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.getHeaderView(0);

        TextView textViewForGMT = headerView.findViewById(R.id.gmtText);
        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(timeZone);
        int offset = timeZone.getOffset(calendar.getTimeInMillis());
        // Integer division truncates toward zero, so the sign is taken from offset and both parts
        // are made positive. For -12600000 ms, hours is -3 and minutes is 210 % 60 = 30, giving
        // "GMT-03:30".
        int hours = offset / 3600000;
        int minutes = Math.abs(offset / 60000) % 60;
        String gmtHoursMinutes = String.format(Locale.getDefault(), "%02d:%02d", Math.abs(hours), minutes);
        textViewForGMT.setText(new StringBuilder().append("GMT").append(offset >= 0 ? "+" : "-").append(gmtHoursMinutes).append(", ").append(TimeZone.getDefault().getDisplayName(false, TimeZone.LONG)).toString());

        Configuration config = getApplicationContext().getResources().getConfiguration();

        Locale current = config.getLocales().get(0);

        String currentLang = current.toString().trim().toLowerCase();

        // Locale text is lowercased, for example "en_us" or "de_de". Any locale not starting with
        // "en" hides the family list item, and text shorter than two characters leaves it visible.
        if ((currentLang.length() >= 2) &&
                !currentLang.startsWith("en")) {
            navigationView.getMenu().findItem(R.id.newInstance).setVisible(false);
        }

        TextView sideMenuText = headerView.findViewById(R.id.currentText);
        String dateText = DateHelper.formatMediumDate(DateHelper.currentDate());
        String age = DateHelper.formatLongDate(DateHelper.currentDate());
        sideMenuText.setText(dateText + " " + age);

        drawerLayout.closeDrawers();

        // An empty flag means this is the first launch. It is set to "true" here, and
        // SplashActivity checks the same flag.
        if (((String) preferences.get("", "app_first_time_launch")).isEmpty()) {
            preferences.put("true", "app_first_time_launch");
            if (((String) preferences.get("", "reminderPref")).isEmpty()) {
                // 7:00 is written and then read back, so the 20 and 0 defaults apply only if the
                // write did not take. The reminder text "07:00 AM" matches the scheduled time.
                SharedPreferences sharedPref = getSharedPreferences("RemindMePref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("hour", 7);
                editor.commit();
                editor.putInt("min", 0);
                editor.commit();

                int hour = sharedPref.getInt("hour", 20);
                int min = sharedPref.getInt("min", 0);
                AppUtils.scheduleReminder(MainActivity.this, hour, min);
                preferences.put("07:00 AM", "reminderPref");
            }
            String currentOrder = (String) preferences.get("", "order_by");
            String currentSort = (String) preferences.get("", "sort_by");

            // Each sort default is written only when the key is still empty, so existing choices
            // are kept.
            if (currentOrder.isEmpty()) {
                preferences.put("Name", "order_by");
            }
            if (currentSort.isEmpty()) {
                preferences.put("asc", "sort_by");
            }
        }

        AppUtils.applySettings(this);

        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // The empty branch skips the rating prompt once dontshowagain is set.
        if (prefs.getBoolean("dontshowagain", false)) {
        } else {
            long launch_count = prefs.getLong("launch_count", 0);
            long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            boolean remindMeLater = prefs.getBoolean("remindmelater", false);

            // The prompt appears after 5 launches, or 3 days (259,200,000 ms) after the first
            // launch time. An absent date_firstlaunch reads as 0, which makes the time test pass
            // at once.
            if (launch_count >= 5 || (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000L))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getString(R.string.rate_title));
                builder.setIcon(R.drawable.rate_icon);
                builder.setMessage(getString(R.string.rate_message));
                builder.setCancelable(true);
                // Rate now passes the editor to BackupClickListener with action 3. Remind later
                // and no thanks use ReminderDialogListener with 0 and 1.
                builder.setPositiveButton(getString(R.string.rate_now), new BackupClickListener(MainActivity.this, 3, editor));
                builder.setNeutralButton(getString(R.string.remind_later),
                        new ReminderDialogListener(editor, 0));
                builder.setNegativeButton(getString(R.string.no_thanks),
                        new ReminderDialogListener(editor, 1));
                Dialog alertDialog = builder.create();
                alertDialog.show();
            }
        }


        themePref = (String) preferences.get("", "themePref");
        languagePref = (String) preferences.get("", "languagePref");

        // The back handler is given the drawer layout, and registering it with this activity as
        // owner ties it to the activity's lifecycle.
        DrawerBackCallback callback = new DrawerBackCallback(this, drawerLayout);
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        dispatcher.addCallback(this, callback);
    }


    @Override
    public final void onRestart() {
        super.onRestart();

        String themePrefUpdated = (String) preferences.get("", "themePref");
        // Recreating rebuilds the screen so a theme chosen elsewhere takes effect.
        if (!themePref.equals(themePrefUpdated)) {
            recreate();
        }

        String languagePrefUpdated = (String) preferences.get("", "languagePref");
        if (!languagePref.equals(languagePrefUpdated)) {
            recreate();
        }
    }

    /**
     * Opens the chosen screen: the calculators in the container, the others as activities.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // fragment stays null for the two activity items, so the container and title are left as
        // they were.
        int id = item.getItemId();
        Fragment fragment = null;
        if (id == R.id.nav_age) {
            fragment = new AgeCalculatorFragment();
        } else if (id == R.id.nav_date_calc) {
            fragment = new DateCalcFragment();
        } else if (id == R.id.nav_date_manipulation) {
            fragment = new DateManipulationFragment();
        } else if (id == R.id.nav_weekday) {
            fragment = new WeekdayFragment();
        } else if (id == R.id.nav_leap_year) {
            fragment = new LeapYearFragment();
        } else if (id == R.id.nav_working_days) {
            fragment = new WorkingDaysFragment();
        } else if (id == R.id.nav_about) {
            fragment = new AboutFragment();
        } else if (id == R.id.newInstance) {
            startActivity(new Intent(this, FamilyFriendsActivity.class));
        } else if (id == R.id.nav_language) {
            startActivity(new Intent(this, LanguageActivity.class));
        }
        if (fragment != null) {
            showFragment(fragment);
            setTitle(item.getTitle());
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        // Returning true shows the tapped item as selected in the drawer.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes taps on the home button to open or close the drawer; other items go to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
