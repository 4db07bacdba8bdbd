/*
 * Routes at start-up without showing a layout of its own. While the first-launch flag is empty,
 * which lasts until MainActivity sets it, it opens ThemeActivity. Otherwise it applies the saved
 * settings and opens MainActivity. It then finishes, so Back does not return here.
 */
package com.welberel.agecalculator.pro;

import base.BaseActivity;

import util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i;
        String pref = (String) preferences.get("", "app_first_time_launch");
        if (pref.isEmpty()) {
            i = new Intent(getApplicationContext(), ThemeActivity.class);
        } else {
            AppUtils.applySettings(this);

            i = new Intent(getApplicationContext(), MainActivity.class);
        }
        startActivity(i);
        finish();
    }
}
