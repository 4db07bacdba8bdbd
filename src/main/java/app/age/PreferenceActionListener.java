package app.age;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.preference.Preference;

import com.welberel.agecalculator.pro.R;

import java.io.Serializable;

import androidx.preference.ListPreference;

import util.AppUtils;
import ui.settings.HelpDialogFragment;
import ui.settings.RateDialogFragment;
import ui.settings.ThemesDialogFragment;

/**
 * Preference actions
 */
public final class PreferenceActionListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    public final int action;
    public final SettingsFragment fragment;

    public PreferenceActionListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        switch (action) {
            case 1:
                // Show theme dialog
                new ThemesDialogFragment().show(fragment.getParentFragmentManager(), "Theme");
                break;
            case 2:
                // Handle feedback action
                Resources res = fragment.getResources();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                Intent chooser = Intent.createChooser(emailIntent, res.getString(R.string.email_share_title));
                // The subject is the feedback string in brackets, followed by the app name and a
                // fixed suffix.
                String msg = "[";
                msg = msg + res.getString(R.string.feedback) + "] " + res.getString(R.string.app_name) + " 3.1";
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                    res.getString(R.string.support_email)
                });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
                // Make sure intent exists
                if (emailIntent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
                    fragment.startActivity(chooser);
                }
                break;
            case 3:
                // Show help dialog
                new HelpDialogFragment().show(fragment.getParentFragmentManager(), "Help");
                break;
            default:
                // Show rate dialog
                new RateDialogFragment().show(fragment.requireActivity().getSupportFragmentManager(), "Rate Confirm");
                break;
        }
        return true;
    }

    /**
     * The current activity is finished and started again so the new theme takes effect. The fade
     * animation replaces the default transition.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // This runs before the preference stores the new value, so store it here to apply it
        ((ListPreference) preference).setValue((String) obj);
        // Apply the selected theme
        AppUtils.applySettings(fragment.requireContext());
        // Reload current fragment
        fragment.requireActivity().finish();
        fragment.startActivity(new Intent(fragment.requireContext(), fragment.requireActivity().getClass()));
        fragment.requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }
}
