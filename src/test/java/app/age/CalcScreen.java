package app.age;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.reminder.DateHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens a calculator screen as the app does and works its views like a user. */
final class CalcScreen {
    final Activity activity;

    CalcScreen(Fragment fragment) {
        new DateHelper("MM/dd/yyyy");
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        android.widget.FrameLayout host = new android.widget.FrameLayout(a);
        host.setId(com.welberel.agecalculator.pro.R.id.main_content);
        a.setContentView(host);
        a.getSupportFragmentManager().beginTransaction().replace(host.getId(), fragment).commitNow();
        activity = a;
        idle();
    }

    static void pref(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends android.view.View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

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
