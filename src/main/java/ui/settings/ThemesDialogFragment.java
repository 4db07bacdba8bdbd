/*
 * Theme picker built in V(): an l_2 from L() gets the themes string, the inflated view_themes
 * layout and an OK button whose ButtonClickListener(3) takes no action. After a() returns the q_2
 * dialog, each of the nine swatch views gets a circle drawable and a ThemeClickListener bound to
 * that dialog and to a key from "1" to "9".
 */
package ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.l_2;
import androidx.fragment.app.n_2;

import com.welberel.agecalculator.pro.R;

import d.q_2;

public class ThemesDialogFragment extends n_2 {
    public static final int DIALOG_TAG = 0;

    public ThemesDialogFragment() {
    }

    @Override
    public final Dialog V() {
        l_2 dialogBuilder = new l_2(L());
        dialogBuilder.i(R.string.themes);
        LayoutInflater inflator = L().getLayoutInflater();
        View dialogView = inflator.inflate(R.layout.view_themes, (ViewGroup) null);
        dialogBuilder.k(dialogView);
        dialogBuilder.e(this.p().getString(R.string.ok), new ButtonClickListener(3));
        q_2 dialog = dialogBuilder.a();
        // Swatches are wired after a() because each listener needs the dialog object. The keys
        // match BaseActivity's switch, where "1" takes the default branch (AppTheme, colorOne) and
        // "2" to "9" have their own cases.
        this.setupColorOption(dialogView, R.id.color1, dialog, R.color.colorOne, R.color.colorAccent, "1");
        this.setupColorOption(dialogView, R.id.color2, dialog, R.color.colorTwo, R.color.colorAccentTwo, "2");
        this.setupColorOption(dialogView, R.id.color3, dialog, R.color.colorThree, R.color.colorAccentThree, "3");
        this.setupColorOption(dialogView, R.id.color4, dialog, R.color.colorFour, R.color.colorAccentFour, "4");
        this.setupColorOption(dialogView, R.id.color5, dialog, R.color.colorFive, R.color.colorAccentFive, "5");
        this.setupColorOption(dialogView, R.id.color6, dialog, R.color.colorSix, R.color.colorAccentSix, "6");
        this.setupColorOption(dialogView, R.id.color7, dialog, R.color.colorSeven, R.color.colorAccentSeven, "7");
        this.setupColorOption(dialogView, R.id.color8, dialog, R.color.colorEight, R.color.colorAccentEight, "8");
        this.setupColorOption(dialogView, R.id.color9, dialog, R.color.colorNine, R.color.colorAccentNine, "9");
        return dialog;    }

    public final void setupColorOption(View rootView, int viewId, q_2 dialog, int colorRes, int strokeColorRes, String themeKey) {
        View view = rootView.findViewById(viewId);
        Context context = this.N();
        // getDimension returns float pixels and the cast truncates, so 2.75 becomes a 2 px stroke;
        // the fill is colorRes and the ring is strokeColorRes.
        view.setBackground(ThemedActivity.createCircleDrawable((int) context.getResources().getDimension(R.dimen.draw_circle_stroke_width), this.p().getColor(colorRes), this.p().getColor(strokeColorRes)));
        view.setOnClickListener(new ThemeClickListener(this, themeKey, dialog));
    }
}
