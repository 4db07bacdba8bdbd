/*
 * Carries out a settings action chosen by the integer passed at construction, and acts through the
 * given SettingsFragment. As a click handler, 1 opens the theme dialog, 2 starts a feedback email,
 * 3 opens the help dialog, and any other value opens the rate dialog. As a value-change handler it
 * applies the selected theme and restarts the host screen so the theme takes effect.
 */
package app.age;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.preference.Preference;

import com.welberel.agecalculator.pro.R;

import java.io.Serializable;

import prefs.PreferenceClickHandler;
import prefs.ValueChangeHandler;
import theme.ThemeUtils;
import ui.settings.HelpDialogFragment;
import ui.settings.RateDialogFragment;
import ui.settings.ThemesDialogFragment;

/**
 * Preference actions
 */
public final class PreferenceActionListener implements PreferenceClickHandler, ValueChangeHandler {

    public final int action;
    public final SettingsFragment fragment;

    public PreferenceActionListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onPreferenceClicked(Preference arg0) {
        switch (action) {
            case 1:
                // Show theme dialog
                new ThemesDialogFragment().X(fragment.n(), "Theme");
                break;
            case 2:
                // Handle feedback action
                Resources res = fragment.p();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                Intent chooser = Intent.createChooser(emailIntent, res.getString(R.string.email_share_title));
                // The subject is the feedback label in square brackets, followed by the app name
                // and a version number.
                String msg = "[";
                msg = msg + res.getString(R.string.feedback) + "] " + res.getString(R.string.app_name) + " 3.1";
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                    res.getString(R.string.support_email)
                });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
                // Make sure intent exists
                if (emailIntent.resolveActivity(fragment.L().getPackageManager()) != null) {
                    fragment.T(chooser);
                }
                break;
            case 3:
                // Show help dialog
                new HelpDialogFragment().X(fragment.n(), "Help");
                break;
            default:
                // Show rate dialog
                new RateDialogFragment().X(((androidx.fragment.app.u_2) fragment.L().n.b).Y, "Rate Confirm");
                break;
        }
    }

    @Override
    public final void onValueChanged(Serializable obj) {
        // Apply the selected theme
        ThemeUtils.applyTheme(fragment.j(), true);
        // Reload current fragment
        fragment.L().finish();
        // The theme is applied first, then the current screen is finished and relaunched with an
        // intent for its own class, so it is rebuilt under the new theme; fade animations replace
        // the default transition.
        fragment.T(new Intent(fragment.j(), fragment.L().getClass()));
        fragment.L().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
