/*
 * Builds the settings screen from an XML resource, asks for the notification permission where it
 * is missing, and keeps each preference's summary showing its stored value. onCreatePreferences
 * inflates the screen into the preference registry, swaps it in and posts a redraw if the fragment
 * is resumed, then seeds summaries by calling onSharedPreferenceChanged once per key and attaches
 * the click and change listeners. B and C unregister and register this fragment as a listener on
 * the SharedPreferences returned by the screen's f(), so summaries also follow later edits while
 * it is registered.
 */
package app.age;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.common.DateFormatChangeListener;
import app.permission.PermissionChecks;
import app.permission.PermissionRequestTask;
import app.permission.PermissionRequests;
import app.platform.SdkLevel;
import app.preference.BasePreferenceFragment;
import app.preference.PreferenceInflater;
import app.preference.PreferenceRegistry;
import app.reminder.TimePreferenceFragment;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.utility.TimePreference;

import java.util.Arrays;
import java.util.HashSet;

public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void B() {
        C = true;
        preferenceManager.preferenceScreen.f().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void C() {
        C = true;
        preferenceManager.preferenceScreen.f().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onCreatePreferences() {
        PreferenceRegistry preferenceManager = this.preferenceManager;
        // The registry must already exist; without it the method throws instead of inflating into
        // nothing.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = N();
        PreferenceScreen preferenceScreen = this.preferenceManager.preferenceScreen;
        // Inflation runs with the initializing flag set, and any editor the registry holds
        // afterwards is applied once before the flag is cleared.
        this.preferenceManager.initializing = true;
        PreferenceInflater preferenceInflater = new PreferenceInflater(context, preferenceManager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.settings_preferences);
        PreferenceGroup inflated;
        try {
            inflated = preferenceInflater.inflate(xml, preferenceScreen);
        } finally {
            xml.close();
        }
        PreferenceScreen preferenceScreen2 = (PreferenceScreen) inflated;
        preferenceScreen2.l(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.editor;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.initializing = false;
        PreferenceScreen preferenceScreen3 = preferenceManager.preferenceScreen;
        boolean screenReplaced = true;
        // Only a different screen object replaces the current one, and the old screen has o()
        // called on it first.
        if (preferenceScreen2 != preferenceScreen3) {
            if (preferenceScreen3 != null) {
                preferenceScreen3.o();
            }
            preferenceManager.preferenceScreen = preferenceScreen2;
        } else {
            screenReplaced = false;
        }
        if (screenReplaced) {
            screenChanged = true;
            // The redraw is posted only while resumed, and the hasMessages check keeps a second
            // message 1 from being queued while one is pending.
            if (resumed) {
                Handler handler = updateHandler;
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Request the notification permission on Android 13 and later when it is not granted yet.
        requestPermission:
        {
            // A result other than 0, the granted value, is treated as not granted, so the request
            // runs only then and only on API level 33 or higher.
            if (sdkInt >= 33 && PermissionChecks.checkPermission(L(), "android.permission.POST_NOTIFICATIONS") != 0) {
                FragmentActivity requireActivity = L();
                String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                HashSet<Integer> skippedIndices = new HashSet<>();
                // The array holds a single fixed entry, so this check and the skip logic below
                // only ever look at index 0.
                if (TextUtils.isEmpty(permissions[0])) {
                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                            + " must not contain null or empty values");
                }
                // When SdkLevel reports no notification permission support, index 0 is marked
                // skipped; skippedCount is then 1 and the labelled block is left without any
                // request.
                if (!SdkLevel.supportsNotificationPermission()
                        && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                    skippedIndices.add(0);
                }
                int skippedCount = skippedIndices.size();
                String[] remainingPermissions;
                if (skippedCount > 0) {
                    remainingPermissions = new String[1 - skippedCount];
                } else {
                    remainingPermissions = permissions;
                }
                if (skippedCount > 0) {
                    if (skippedCount == 1) {
                        break requestPermission;
                    }
                    if (!skippedIndices.contains(0)) {
                        remainingPermissions[0] = permissions[0];
                    }
                }
                // The enclosing check already requires API level 33, so this branch always takes
                // the PermissionRequests path with request code 1.
                if (sdkInt >= 23) {
                    PermissionRequests.request(requireActivity, permissions, 1);
                } else {
                    new Handler(Looper.getMainLooper()).post(new PermissionRequestTask(requireActivity, remainingPermissions));
                }
            }
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(j());
        // Any stored restore entry is removed each time the screen is built, before the summaries
        // are filled.
        defaultSharedPreferences.edit().remove("restore").apply();
        // Calling the change handler directly seeds each listed preference's summary from its
        // stored value, since the listener only fires on later edits.
        onSharedPreferenceChanged(defaultSharedPreferences, "selected_date_format");
        onSharedPreferenceChanged(defaultSharedPreferences, "calendar_first_day_of_week");
        onSharedPreferenceChanged(defaultSharedPreferences, "languagePref");
        onSharedPreferenceChanged(defaultSharedPreferences, "reminderPref");
        final Preference findPreference = this.findPreference("selected_date_format");
        if (findPreference != null) {
            // Each SettingsPreferenceListener below receives this fragment and a distinct code
            // from 0 to 4, one per key.
            findPreference.f = new DateFormatChangeListener();
        }
        final Preference findPreference2 = this.findPreference("languagePref");
        if (findPreference2 != null) {
            findPreference2.f = new SettingsPreferenceListener(this, 0);
        }
        final Preference findPreference3 = this.findPreference("themePref");
        if (findPreference3 != null) {
            findPreference3.g = new SettingsPreferenceListener(this, 1);
        }
        final Preference findPreference4 = this.findPreference("feedback");
        if (findPreference4 != null) {
            findPreference4.g = new SettingsPreferenceListener(this, 2);
        }
        final Preference findPreference5 = this.findPreference("help");
        if (findPreference5 != null) {
            findPreference5.g = new SettingsPreferenceListener(this, 3);
        }
        // Unlike the lookups above, rate_app is used without a null check, so the XML must define
        // that key or this line throws NullPointerException.
        this.findPreference("rate_app").g = new SettingsPreferenceListener(this, 4);
    }

    @Override
    public final void onDisplayPreferenceDialog(final Preference preference) {
        TimePreferenceFragment basePreferenceDialog;
        // Only a TimePreference gets the custom dialog; every other type falls through to the base
        // implementation.
        if (preference instanceof TimePreference) {
            basePreferenceDialog = new TimePreferenceFragment(N());
            final Bundle bundle = new Bundle(1);
            // The preference's m_2 value is passed to the dialog as its "key" argument.
            bundle.putString("key", preference.m_2);
            basePreferenceDialog.R(bundle);
        } else {
            basePreferenceDialog = null;
        }
        if (basePreferenceDialog == null) {
            super.onDisplayPreferenceDialog(preference);
        } else {
            basePreferenceDialog.S(this);
            basePreferenceDialog.X(n(), "dialog");
        }
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String s) {
        // List preferences take their summary from U; switches and themePref keep theirs; any
        // other preference shows the raw stored string, or an empty one when the key is unset.
        final Preference findPreference = this.findPreference(s);
        if (!(findPreference instanceof ListPreference)) {
            if (!(findPreference instanceof SwitchPreferenceCompat)) {
                if (!s.equals("themePref")) {
                    findPreference.w(sharedPreferences.getString(s, ""));
                }
            }
            return;
        }
        final ListPreference listPreference = (ListPreference) findPreference;
        // A negative z result leaves the summary unchanged; otherwise the element of U at that
        // index becomes the summary.
        final int z = listPreference.z(sharedPreferences.getString(s, ""));
        if (z < 0) {
            return;
        }
        findPreference.w(listPreference.U[z]);
    }
}
