/*
 * Keeps a time of day as an "HH:mm" string preference. onSetInitialValue parses the persisted or
 * default string into the public hour and minute fields, and setTime persists a new string.
 * formatTime builds that string with two-digit zero padding, so 7 and 5 give "07:05".
 */
package com.welberel.agecalculator.pro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class TimePreference extends DialogPreference {
    public int hour = 0;
    public int minute = 0;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String formatTime(int hour, int minute) {
        return String.format("%02d", hour) +
                ":" +
                String.format("%02d", minute);
    }

    /**
     * Any parse failure, such as a missing colon, a non-number or a null string, yields 0, so
     * "abc" gives hour 0.
     */
    private static int parseHour(String time) {
        try {
            // Splitting on ":" accepts unpadded parts, so "9:30" gives hour 9 and minute 30.
            String str[] = time.split(":");
            return Integer.parseInt(str[0]);
        } catch (Exception ex) {
            return 0;
        }
    }

    private static int parseMinute(String time) {
        try {
            String str[] = time.split(":");
            return Integer.parseInt(str[1]);
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is kept as a raw string, for example "08:30".
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        String time;

        if (restorePersistedValue) {
            if (defaultValue == null) {
                // With no default given, a missing persisted value reads as "00:00".
                time = getPersistedString("00:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }

        hour = parseHour(time);
        minute = parseMinute(time);

    }

    public void setTime(String time) {
        persistString(time);
    }

}
