/*
 * Hosts SettingsFragment, which is added only on first creation so that a recreated activity keeps
 * the restored fragment.
 */
package com.welberel.agecalculator.pro;

import base.BaseActivity;

import screens.SettingsFragment;

import android.os.Bundle;

public class SettingsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (savedInstanceState == null) {
            showFragment(new SettingsFragment());
        }
    }
}
