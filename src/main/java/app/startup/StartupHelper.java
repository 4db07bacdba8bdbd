package app.startup;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Counts launches for the rating prompt in the "apprater" preferences that MainActivity reads.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void onCreate(Activity activity, boolean countLaunch) {
        if (!countLaunch) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("apprater", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The first launch time is written once; the rating wait is measured from it.
        if (prefs.getLong("date_firstlaunch", 0) == 0) {
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
        }
        editor.putLong("launch_count", prefs.getLong("launch_count", 0) + 1);
        editor.apply();
    }
}
