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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;
import app.reminder.TimePreferenceFragment;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.TimePreference;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Settings screen built from settings_preferences. While registered, it reacts to a changed key by
 * passing that key's stored value to the matching preference's w().
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_preferences, rootKey);
        int sdkInt = Build.VERSION.SDK_INT;
        // Request the notification permission on Android 13 and later when it is not granted yet.
        requestPermission:
        {
            // Any checkPermission result other than 0 is treated as not granted.
            if (sdkInt >= 33 && ContextCompat.checkSelfPermission(requireActivity(), "android.permission.POST_NOTIFICATIONS") != 0) {
                FragmentActivity requireActivity = requireActivity();
                String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                HashSet<Integer> skippedIndices = new HashSet<>();
                if (TextUtils.isEmpty(permissions[0])) {
                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                            + " must not contain null or empty values");
                }
                // If the platform check reports no notification permission, the only entry is
                // marked skipped.
                if (!(Build.VERSION.SDK_INT >= 33)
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
                        // With the only entry skipped there is nothing left to ask for, so no
                        // request is made.
                        break requestPermission;
                    }
                    if (!skippedIndices.contains(0)) {
                        remainingPermissions[0] = permissions[0];
                    }
                }
                if (sdkInt >= 23) {
                    ActivityCompat.requestPermissions(requireActivity, permissions, 1);
                } else {
                    ActivityCompat.requestPermissions(requireActivity, remainingPermissions, 1);
                }
            }
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The restore key is removed each time this screen is built.
        defaultSharedPreferences.edit().remove("restore").apply();
        // Run the change handler directly so these four preferences show their stored values as
        // soon as the screen opens, not only after a change.
        onSharedPreferenceChanged(defaultSharedPreferences, "selected_date_format");
        onSharedPreferenceChanged(defaultSharedPreferences, "calendar_first_day_of_week");
        onSharedPreferenceChanged(defaultSharedPreferences, "languagePref");
        onSharedPreferenceChanged(defaultSharedPreferences, "reminderPref");
        final Preference findPreference = this.findPreference("selected_date_format");
        if (findPreference != null) {
            // Handlers are attached only for keys present in the inflated XML.
            findPreference.setOnPreferenceChangeListener(new DateFormatChangeListener());
        }
        final Preference findPreference2 = this.findPreference("languagePref");
        if (findPreference2 != null) {
            findPreference2.setOnPreferenceChangeListener(new PreferenceActionListener(this, 0));
        }
        final Preference findPreference3 = this.findPreference("themePref");
        if (findPreference3 != null) {
            findPreference3.setOnPreferenceClickListener(new PreferenceActionListener(this, 1));
        }
        final Preference findPreference4 = this.findPreference("feedback");
        if (findPreference4 != null) {
            findPreference4.setOnPreferenceClickListener(new PreferenceActionListener(this, 2));
        }
        final Preference findPreference5 = this.findPreference("help");
        if (findPreference5 != null) {
            findPreference5.setOnPreferenceClickListener(new PreferenceActionListener(this, 3));
        }
        // There is no null check here, so settings_preferences must contain a rate_app preference.
        this.findPreference("rate_app").setOnPreferenceClickListener(new PreferenceActionListener(this, 4));
    }

    @Override
    public final void onDisplayPreferenceDialog(final Preference preference) {
        TimePreferenceFragment basePreferenceDialog;
        if (preference instanceof TimePreference) {
            basePreferenceDialog = new TimePreferenceFragment(requireContext());
            final Bundle bundle = new Bundle(1);
            bundle.putString("key", preference.getKey());
            basePreferenceDialog.setArguments(bundle);
        } else {
            basePreferenceDialog = null;
        }
        if (basePreferenceDialog == null) {
            super.onDisplayPreferenceDialog(preference);
        } else {
            basePreferenceDialog.setTargetFragment(this, 0);
            basePreferenceDialog.show(getParentFragmentManager(), "dialog");
        }
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String s) {
        final Preference findPreference = this.findPreference(s);
        if (!(findPreference instanceof ListPreference)) {
            if (!(findPreference instanceof SwitchPreferenceCompat)) {
                if (!s.equals("themePref")) {
                    findPreference.setSummary(sharedPreferences.getString(s, ""));
                }
            }
            return;
        }
        final ListPreference listPreference = (ListPreference) findPreference;
        final int z = listPreference.findIndexOfValue(sharedPreferences.getString(s, ""));
        if (z < 0) {
            return;
        }
        findPreference.setSummary(listPreference.getEntries()[z]);
    }
}
