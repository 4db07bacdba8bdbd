package ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

/**
 * Saves the chosen theme key and restarts the activity. The key "themePref" must match the one
 * BaseActivity.onCreate reads.
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final ThemesDialogFragment owner;
    public final String themeKey;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        Fragment fragment = this.owner;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("themePref", this.themeKey);
        // apply() updates the in-memory preferences at once, so the restarted activity reads the
        // new key even before the disk write finishes.
        editor.apply();
        this.dialog.dismiss();
        // Restart the hosting activity so the new theme is applied.
        fragment.requireActivity().finish();
        Intent intent = new Intent(fragment.requireContext(), fragment.requireActivity().getClass());
        fragment.startActivity(intent);
        fragment.requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public ThemeClickListener(ThemesDialogFragment owner, String themeKey, AlertDialog dialog) {
        this.owner = owner;
        this.themeKey = themeKey;
        this.dialog = dialog;
    }
}
