/*
 * Handles a tap on a theme swatch by saving themeKey as "themePref" in the default preferences of
 * the owner fragment's l() context, calling h() on the dialog, then finishing the hosting activity
 * and starting a new instance of the same class with a fade.
 */
package ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.r_2;

import d.q_2;

public final class ThemeClickListener implements View.OnClickListener {
    public final ThemesDialogFragment owner;
    public final String themeKey;
    public final q_2 dialog;

    @Override
    public final void onClick(View v) {
        r_2 fragment = this.owner;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.l());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("themePref", this.themeKey);
        editor.apply();
        this.dialog.h();
        // Restart the hosting activity so the new theme is applied.
        fragment.L().finish();
        // L().getClass() restarts whichever activity hosts the dialog.
        Intent intent = new Intent(fragment.j(), fragment.L().getClass());
        fragment.T(intent);
        fragment.L().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public ThemeClickListener(ThemesDialogFragment owner, String themeKey, q_2 dialog) {
        this.owner = owner;
        this.themeKey = themeKey;
        this.dialog = dialog;
    }
}
