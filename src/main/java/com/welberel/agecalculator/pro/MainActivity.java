package com.welberel.agecalculator.pro;

import appcompat.ActionBarDrawerToggle;
import appcompat.AlertParams;

import base.BaseActivity;
import base.DialogActionListener;
import base.DrawerBackCallback;

import dialogs.AlertDialogBuilder;

import helpers.DateUtils;
import helpers.RateDialogListener;

import screens.HomeFragment;

import util.AppUtils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Hosts HomeFragment and the navigation drawer. It also writes first-launch defaults and shows the
 * rating prompt.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public String themePref, languagePref;
    public boolean launchFlag = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On recreation the fragment is restored by the system, so adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle indicator with the current state of the start drawer
        DrawerLayout toggleLayout = drawerToggle.mDrawerLayout;
        View startDrawer = toggleLayout.findDrawerWithGravity(Gravity.START);
        // 1.0 draws the indicator in its open state and 0.0 in its closed state.
        drawerToggle.setPosition((startDrawer != null ? DrawerLayout.isDrawerOpen(startDrawer) : false) ? 1.0F : 0.0F);
        View drawer = toggleLayout.findDrawerWithGravity(Gravity.START);
        int contentDescRes = (drawer != null ? DrawerLayout.isDrawerOpen(drawer) : false)
                ? drawerToggle.mCloseDrawerContentDescRes : drawerToggle.mOpenDrawerContentDescRes;
        // The warning is logged at most once per toggle.
        if (!drawerToggle.mWarnedForDisplayHomeAsUp && !drawerToggle.mActivityImpl.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            drawerToggle.mWarnedForDisplayHomeAsUp = true;
        }
        drawerToggle.mActivityImpl.setActionBarUpIndicator(drawerToggle.mSlider, contentDescRes);

        NavigationView navigationView = findViewById(R.id.navigation_item_view);

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.presenter.headerLayout.getChildAt(0);

        TextView textViewForGMT = headerView.findViewById(R.id.gmtText);
        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(timeZone);
        // The offset is taken at the current instant, so daylight saving is included.
        int offset = timeZone.getOffset(calendar.getTimeInMillis());
        // Division truncates toward zero, so the sign comes from offset, not hours. For -9000000
        // ms, hours is -2 and minutes is 150 % 60 = 30, giving "GMT-02:30". For -30 minutes, hours
        // is 0 but the text still reads "GMT-00:30".
        int hours = offset / 3600000;
        int minutes = Math.abs(offset / 60000) % 60;
        String gmtHoursMinutes = String.format(Locale.getDefault(), "%02d:%02d", Math.abs(hours), minutes);
        textViewForGMT.setText(new StringBuilder().append("GMT").append(offset >= 0 ? "+" : "-").append(gmtHoursMinutes).append(", ").append(TimeZone.getDefault().getDisplayName(false, TimeZone.LONG)).toString());

        Configuration config = getApplicationContext().getResources().getConfiguration();

        Locale current = config.getLocales().get(0);

        // For example "en_us". The newInstance item is hidden for any non-English locale, and an
        // empty locale string keeps it visible.
        String currentLang = current.toString().trim().toLowerCase();

        if ((currentLang.length() >= 2) &&
                !currentLang.startsWith("en")) {
            navigationView.getMenu().findItem(R.id.newInstance).setVisible(false);
        }

        TextView sideMenuText = headerView.findViewById(R.id.currentText);
        String dateText = DateUtils.formatDate(DateUtils.today());
        String age = DateUtils.describeDate(DateUtils.today());
        sideMenuText.setText(dateText + " " + age);

        drawerLayout.s();

        // The marker is written first, so this block runs once. SplashActivity reads the same key
        // to choose its start screen.
        if (((String) preferences.get("", "app_first_time_launch")).isEmpty()) {
            preferences.put("true", "app_first_time_launch");
            if (((String) preferences.get("", "reminderPref")).isEmpty()) {
                SharedPreferences sharedPref = getSharedPreferences("RemindMePref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The default reminder is 07:00. The 20 fallback below applies only if the stored
                // hour is missing, and reminderPref holds the matching label.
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

            // FamilyFriendsActivity reads these keys and falls back to "" when they are absent.
            if (currentOrder.isEmpty()) {
                preferences.put("Name", "order_by");
            }
            if (currentSort.isEmpty()) {
                preferences.put("asc", "sort_by");
            }
        }

        AppUtils.applySettings(this);

        SharedPreferences prefs = getSharedPreferences("apprater", 0);
        final SharedPreferences.Editor editor = prefs.edit();
        // Once "dontshowagain" is true, the rating prompt is never shown.
        if (prefs.getBoolean("dontshowagain", false)) {
        } else {
            long launch_count = prefs.getLong("launch_count", 0);
            long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            boolean remindMeLater = prefs.getBoolean("remindmelater", false);

            // Prompts after 5 launches or 3 days after the first launch: 3*24*60*60*1000 =
            // 259,200,000 ms. The L suffix keeps the sum in long arithmetic.
            if (launch_count >= 5 || (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000L))) {
                AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.this);
                AlertParams params = (AlertParams) builder.params;
                params.title = getString(R.string.rate_title);
                params.iconId = R.drawable.rate_icon;
                params.message = getString(R.string.rate_message);
                params.cancelable = true;
                // Rate now passes the editor to DialogActionListener with action 3. Remind later
                // and no thanks use RateDialogListener with 0 and 1.
                builder.setPositiveButton(getString(R.string.rate_now), new DialogActionListener(MainActivity.this, 3, editor));
                params.neutralButtonText = getString(R.string.remind_later);
                params.neutralButtonListener = new RateDialogListener(editor, 0);
                params.negativeButtonText = getString(R.string.no_thanks);
                params.negativeButtonListener = new RateDialogListener(editor, 1);
                Dialog alertDialog = builder.create();
                alertDialog.show();
            }
        }


        // Snapshot compared in onRestart to detect a theme or language change made on another
        // screen.
        themePref = (String) preferences.get("", "themePref");
        languagePref = (String) preferences.get("", "languagePref");

        // Bound to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        DrawerBackCallback callback = new DrawerBackCallback(this, drawerLayout);
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        dispatcher.addCallback(this, callback);
    }


    @Override
    public final void onRestart() {
        super.onRestart();

        String themePrefUpdated = (String) preferences.get("", "themePref");
        // recreate applies the changed theme or language.
        if (!themePref.equals(themePrefUpdated)) {
            recreate();
        }

        String languagePrefUpdated = (String) preferences.get("", "languagePref");
        if (!languagePref.equals(languagePrefUpdated)) {
            recreate();
        }
    }
}
