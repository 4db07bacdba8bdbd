package ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welberel.agecalculator.pro.R;

import base.BaseActivity;

/**
 * Lists nine colour swatches. Tapping one stores its key and restarts the host activity.
 */
public class ThemesDialogFragment extends DialogFragment {
    public static final int DIALOG_TAG = 0;

    public ThemesDialogFragment() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        dialogBuilder.setTitle(R.string.themes);
        LayoutInflater inflator = requireActivity().getLayoutInflater();
        View dialogView = inflator.inflate(R.layout.view_themes, (ViewGroup) null);
        dialogBuilder.setView(dialogView);
        // ButtonClickListener(3) does nothing on click.
        dialogBuilder.setPositiveButton(this.getResources().getString(R.string.ok), new ButtonClickListener(3));
        // The dialog is built before the swatches so each listener can close it.
        AlertDialog dialog = dialogBuilder.create();
        // Keys "1" to "9" must match the cases in BaseActivity.onCreate. "1" falls through to
        // its default branch, so it gives AppTheme with colorOne.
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

    public final void setupColorOption(View rootView, int viewId, AlertDialog dialog, int colorRes, int strokeColorRes, String themeKey) {
        View view = rootView.findViewById(viewId);
        Context context = this.requireContext();
        // getDimension returns pixels as a float, and the cast drops the fraction, so 2.75 becomes
        // a 2 px stroke. The stroke uses the accent colour.
        view.setBackground(BaseActivity.createCircleDrawable((int) context.getResources().getDimension(R.dimen.draw_circle_stroke_width), this.getResources().getColor(colorRes), this.getResources().getColor(strokeColorRes)));
        view.setOnClickListener(new ThemeClickListener(this, themeKey, dialog));
    }
}
