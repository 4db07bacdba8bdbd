/*
 * Test helper that builds MainActivity under Robolectric, opens one calculator screen through the
 * drawer's menu item and then drives that screen's views by id. The click and ok methods run the
 * main looper afterwards, so posted work is done before a test reads a result; type only sets
 * text.
 */
package app.age;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.welberel.agecalculator.pro.MainActivity;
import com.welberel.agecalculator.pro.R;

import app.reminder.DateHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens a calculator screen from MainActivity's drawer and works its views like a user. */
final class CalcScreen {
    final Activity activity;

    CalcScreen(int navId) {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // These first-launch and rater values are stored before MainActivity is built, so its
        // setup starts from them.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("app_first_time_launch", "true").commit();
        ctx.getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup, so this month-first pattern is the one in force when the tests type and
        // read dates.
        new DateHelper("MM/dd/yyyy");
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation_item_view)).getMenu().findItem(navId));
        activity = main;
        idle();
    }

    static void pref(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    static void idle() {
        // Runs the tasks due on the main looper, such as fragment changes and dialog results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends android.view.View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets the text without idling. TextWatchers run at once, but posted work waits for a later
     * click or idle.
     */
    CalcScreen type(int id, String text) {
        ((TextView) view(id)).setText(text);
        return this;
    }

    CalcScreen click(int id) {
        view(id).performClick();
        idle();
        return this;
    }

    /** Taps OK on the latest picker dialog. */
    static void ok() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
