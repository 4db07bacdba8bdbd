/*
 * Reads the reminder hour and minute as ints under keys "hour" and "min" of the private
 * "RemindMePref" preferences, fresh on each call.
 */
package com.welberel.agecalculator.pro.Notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored reminder time from "RemindMePref"; 20:00 when none is stored.
 */
public final class AlarmTimeCalculator {
    public final SharedPreferences store;

    public AlarmTimeCalculator(Context context) {
        store = context.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE);
    }

    public int getHour() {
        return store.getInt("hour", 20);
    }

    public int getMinute() {
        return store.getInt("min", 0);
    }
}
