/*
 * Picks a theme and status bar color from the stored "themePref" key on each creation, settles a
 * date pattern under "selected_date_format" (deriving one from the device date format when no
 * 10-character pattern is stored), and then starts DateHelper and StartupHelper. It also hides the
 * soft keyboard for touches outside the focused EditText and offers string preference helpers. All
 * of this uses the default SharedPreferences, and the static Preferences wrapper is rebuilt around
 * that store in every onCreate.
 */
package base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.reminder.DateHelper;
import app.startup.StartupHelper;

import com.welberel.agecalculator.pro.R;

import java.util.Calendar;
import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all instances and replaced on every onCreate, before super.onCreate runs.
     */
    public static Preferences preferences;

    public static final int DEFAULT_FLAGS = 0;
    /**
     * The constructor values survive only when themePref is empty; otherwise onCreate overwrites
     * both.
     */
    public int themeRes;
    public int colorRes;

    public BaseActivity() {
        this.themeRes = R.style.AppTheme;
        this.colorRes = R.color.colorBackground;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        preferences = new Preferences(PreferenceManager.getDefaultSharedPreferences(this));
        super.onCreate(savedInstanceState);
        // Any value outside "2" to "9", "1" included, takes the default branch: AppTheme with
        // colorOne.
        String themeStr = this.getPref("themePref");
        if (!themeStr.equals("")) {
            switch(themeStr) {
                case "2":
                    this.themeRes = R.style.AppThemeTwo;
                    this.colorRes = R.color.colorTwo;
                    break;
                case "3":
                    this.themeRes = R.style.AppThemeThree;
                    this.colorRes = R.color.colorThree;
                    break;
                case "4":
                    this.themeRes = R.style.AppThemeFour;
                    this.colorRes = R.color.colorFour;
                    break;
                case "5":
                    this.themeRes = R.style.AppThemeFive;
                    this.colorRes = R.color.colorFive;
                    break;
                case "6":
                    this.themeRes = R.style.AppThemeSix;
                    this.colorRes = R.color.colorSix;
                    break;
                case "7":
                    this.themeRes = R.style.AppThemeSeven;
                    this.colorRes = R.color.colorSeven;
                    break;
                case "8":
                    this.themeRes = R.style.AppThemeEight;
                    this.colorRes = R.color.colorEight;
                    break;
                case "9":
                    this.themeRes = R.style.AppThemeNine;
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so only there does theme
                    // 9 set it and use colorNine; older versions get colorAccentNine.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        this.colorRes = R.color.colorNine;
                    } else {
                        this.colorRes = R.color.colorAccentNine;
                    }
                    break;
                default:
                    this.themeRes = R.style.AppTheme;
                    this.colorRes = R.color.colorOne;
            }
        }

        this.setTheme(this.themeRes);
        Window window = this.getWindow();
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), this.colorRes));
        String pattern = this.getPref("selected_date_format");
        // A stored pattern is reused only at exactly 10 characters; an empty or other-length value
        // is rebuilt and saved, so this normally runs once.
        if (pattern.length() != 10) {
            // Work out the locale's field order by formatting a known date (25 Dec 2013).
            Calendar calendar = Calendar.getInstance();
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; months count from zero,
            // so 11 is December.
            calendar.set(1, 2013);
            calendar.set(2, 11);
            calendar.set(5, 25);
            java.text.DateFormat formatter = DateFormat.getDateFormat(this.getApplicationContext());
            String formatted = formatter.format(calendar.getTime());
            // Only a dash-separated result splits: "25-12-2013" maps its parts to dd, MM and YYYY
            // and builds "dd/MM/YYYY", while "12/25/2013" stays one part, the builder gets only
            // "/", and the fallback applies.
            String[] dateParts = formatted.split("-");
            StringBuilder builder = new StringBuilder();
            int count = 0;
            int length = dateParts.length;

            for(int i = 0; i < length; ++i) {
                String datePart = dateParts[i];
                if (datePart.equals("25")) {
                    builder.append("dd");
                }

                if (datePart.equals("12")) {
                    builder.append("MM");
                }

                if (datePart.equals("2013")) {
                    builder.append("YYYY");
                }

                // Stopping at the third part avoids a trailing slash; a full match is 2+1+2+1+4 =
                // 10 characters.
                if (count == 2) {
                    break;
                }

                builder.append("/");
                ++count;
            }

            String candidate;
            // Any other length, such as "dd/MM/" from a two-digit year, falls back to
            // DateHelper.monthFirstFormat's pattern.
            if (builder.length() == 10) {
                candidate = builder.toString();
            } else {
                candidate = DateHelper.monthFirstFormat.toPattern();
            }

            pattern = candidate;
            if (candidate.length() != 10) {
                pattern = DateHelper.monthFirstFormat.toPattern();
            }

            this.setPref("selected_date_format", pattern);
        }

        new DateHelper(pattern);
        StartupHelper.onCreate(this, true);
    }

    public final void showFragment(Fragment fragment) {
        // Replaces the content of the container with the fragment and commits.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Fill and stroke take color ints, not resource ids, and strokWidth is in pixels; corner radii
     * apply only to rectangles, so the zeros leave the oval as is.
     */
    public static GradientDrawable createCircleDrawable(int strokWidth, int color, int strockColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokWidth, strockColor);
        return gradientDrawable;
    }

    /**
     * Only ACTION_UP and ACTION_MOVE on a focused EditText outside android.webkit are checked;
     * every event still goes to super.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            View v = this.getCurrentFocus();
            if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                    && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
                int[] scrcoords = new int[2];
                v.getLocationOnScreen(scrcoords);
                // Moves the raw screen point into the parent coordinates that the view's edges
                // use. For example, left 20, screen x 50 and raw x 40 give 40 + 20 - 50 = 10, left
                // of the edge, so the keyboard hides.
                float x = ev.getRawX() + (float)v.getLeft() - (float)scrcoords[0];
                float y = ev.getRawY() + (float)v.getTop() - (float)scrcoords[1];
                // Hide the keyboard when the touch lands outside the focused text field.
                if (x < (float)v.getLeft() || x > (float)v.getRight() || y < (float)v.getTop() || y > (float)v.getBottom()) {
                    Object imm = this.getSystemService("input_method");
                    // A missing input method service throws NullPointerException here rather than
                    // at the cast.
                    Objects.requireNonNull(imm);
                    ((InputMethodManager)imm).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns "" for an absent key; a key stored as a non-String makes getString throw
     * ClassCastException.
     */
    public final String getPref(String key) {
        Context context = this;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, "");
    }

    /**
     * apply updates memory at once, so getPref sees the value immediately, and writes to disk in
     * the background.
     */
    public final void setPref(String key, String value) {
        Context context = this;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The default shared preferences, read and written with the fallback or value first and the
     * key second. A value is read back as the type it was stored with.
     */
    public static final class Preferences {
        public final SharedPreferences store;

        public Preferences(SharedPreferences store) {
            this.store = store;
        }

        /**
         * getAll keeps the stored type; only a missing key, mapped to null, gives the fallback.
         */
        public Object get(Object fallback, String key) {
            Object value = store.getAll().get(key);
            return value == null ? fallback : value;
        }

        /**
         * Anything but Boolean, Integer or Long, Float, Double and null included, is stored as
         * String.valueOf: put(3.5f, "k") stores "3.5" and put(null, "k") stores "null".
         */
        public void put(Object value, String key) {
            SharedPreferences.Editor editor = store.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
            editor.apply();
        }
    }
}
