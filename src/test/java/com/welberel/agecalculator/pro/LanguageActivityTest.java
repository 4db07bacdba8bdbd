/*
 * Robolectric tests of the language picker: a stored language code preselects its row, a tap
 * rewrites the stored code and moves the check mark, and the back button starts the main screen
 * and finishes the picker.
 */
package com.welberel.agecalculator.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void tapStoresLanguageAndBackOpensMain() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Written before the activity is built so the initial check state comes from it; with "fr"
        // the row at position 4 must be checked.
        prefs.edit().putString("languagePref", "fr").apply();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listCurrent);
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(row(list, 4).isChecked());
        assertEquals("Français", row(list, 4).getText().toString());

        row(list, 2).performClick();
        // Idling the main looper runs work posted by the click before the stored value and check
        // marks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", prefs.getString("languagePref", ""));
        assertTrue(row(list, 2).isChecked());
        assertFalse(row(list, 4).isChecked());

        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static CheckedTextView row(RecyclerView list, int position) {
        // Measuring and laying out on each call makes the list bind view holders, since
        // findViewHolderForAdapterPosition returns null for positions that are not laid out; the
        // tall 2000-pixel area lets the rows asked for be placed.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }
}
