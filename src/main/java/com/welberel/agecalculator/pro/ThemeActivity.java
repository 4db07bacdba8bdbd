/*
 * Lets the user pick a theme by tapping one of nine swatches, each handing its key to
 * OptionClickListener in mode 0, then moves on to MainActivity.
 */
package com.welberel.agecalculator.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import ui.settings.OptionClickListener;

/**
 * First-launch screen: the nine theme swatches and a button on to MainActivity.
 */
public class ThemeActivity extends BaseActivity implements View.OnClickListener {
    public static final int[] SWATCH_IDS = {R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5,
            R.id.color6, R.id.color7, R.id.color8, R.id.color9};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first so BaseActivity sets the saved theme before setContentView inflates the
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Keys "1" to "9" are the cases of BaseActivity.onCreate.
        for (int i = 0; i < SWATCH_IDS.length; i++) {
            // i + 1 gives keys from "1", so the swatch at index 0 sends "1".
            findViewById(SWATCH_IDS[i]).setOnClickListener(new OptionClickListener(this, 0, String.valueOf(i + 1)));
        }
        findViewById(R.id.continue_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so back from MainActivity does not return here.
        finish();
    }
}
