/*
 * Robolectric tests of the family and friends list and its entry form: adding, editing and
 * deleting entries, form validation, the sort dialogs, expanding row details, and backup and
 * restore. Rows are written straight into CustomerDatabase. Each activity is opened from the
 * intent the previous one started, as the app would open it. The RecyclerView is laid out by hand
 * before its rows are read, and every test starts from the format and sort preferences set in
 * setUp.
 */
package com.welberel.agecalculator.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.BackupHelper;
import app.customer.CustomerDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.settings.BackupClickListener;

@RunWith(RobolectricTestRunner.class)
public class FamilyFriendsActivityTest {
    /**
     * The application context used for the preferences and for every database opened here.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // As MainActivity leaves them on first launch.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("selected_date_format", "MM/dd/yyyy")
                .putString("order_by", "Name").putString("sort_by", "asc").commit();
    }

    /**
     * Inserts a row with a day-first date and closes its database at once, so the activity opens
     * its own; returns the row id.
     */
    private long insert(String name, String dayFirstDate, String event) {
        try (CustomerDatabase db = new CustomerDatabase(ctx)) {
            ContentValues values = new ContentValues();
            values.put("Name", name);
            values.put("BirthDate", dayFirstDate);
            values.put("EventName", event);
            return db.getWritableDatabase().insert("customer", null, values);
        }
    }

    private void insertThree() {
        // Anna oldest, born in January; Bob youngest, born in July; Carl in between, born in March.
        insert("Anna", "20/01/1950", "Birthday");
        insert("Bob", "10/07/2010", "Birthday");
        insert("Carl", "05/03/1980", "Birthday");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views and list are
        // ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static FamilyFriendsActivity list() {
        return open(FamilyFriendsActivity.class, null);
    }

    /** The activity the given one started, opened as the app opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent off the queue, checks its target class, and opens that
        // activity with the same intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static RecyclerView rows(Activity a) {
        // Runs posted work first, then measures and lays out the list at 480 by 2000 pixels,
        // because a RecyclerView creates its child rows only in a layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView r = a.findViewById(R.id.listCurrent);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 2000);
        return r;
    }

    private static List<String> shown(Activity a, int id) {
        RecyclerView r = rows(a);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = r.getChildAt(i).findViewById(id);
            // A hidden text reads as empty, so a collapsed detail shows as "".
            texts.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
        }
        return texts;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int position) {
        ListView items = dialog().getListView();
        // Clicks the item at that position in the latest dialog's list, the way a user picks a
        // choice.
        items.performItemClick(null, position, position);
    }

    private static void type(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            // Appends one character at a time so the field's text watcher reacts to each key;
            // 03151990 becomes 03/15/1990.
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void addSavesTheEntryAndReopensTheList() {
        FamilyFriendsActivity list = list();
        list.findViewById(R.id.new_customer).performClick();
        // The list finishes itself as it opens the form.
        assertTrue(list.isFinishing());
        RegistrationActivity form = next(list, RegistrationActivity.class);
        form.nameField.setText("Anna");
        type(form.birthDateField, "03151990");
        assertEquals("03/15/1990", form.birthDateField.getText().toString());
        assertEquals("Thursday", form.ageField.getText().toString());
        // The custom event field stays hidden until spinner item 2 is chosen; idling lets the
        // selection listener run.
        assertEquals(View.GONE, form.eventField.getVisibility());
        form.eventSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.eventField.getVisibility());
        form.eventField.setText("Graduation");
        form.findViewById(R.id.save_button).performClick();
        // Saving opens a new list, which shows the typed event name and the birth date in MMM dd,
        // yyyy form.
        FamilyFriendsActivity reloaded = next(form, FamilyFriendsActivity.class);
        assertEquals(List.of("Anna"), shown(reloaded, R.id.rowName));
        assertEquals(List.of("Graduation"), shown(reloaded, R.id.rowEvent));
        assertEquals(List.of("Mar 15, 1990"), shown(reloaded, R.id.rowBirthDate));
    }

    @Test
    public void pickedDateFillsTheFieldAndWeekday() {
        RegistrationActivity form = open(RegistrationActivity.class, null);
        form.findViewById(R.id.dob_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 2 is March.
        picker.updateDate(1990, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03/15/1990", form.birthDateField.getText().toString());
        assertEquals("Thursday", form.ageField.getText().toString());
    }

    @Test
    public void validationStopsAtTheFirstFaultAndCancelSavesNothing() {
        RegistrationActivity form = open(RegistrationActivity.class, null);
        View save = form.findViewById(R.id.save_button);
        // 13/45/1990 is not a date in MM/dd/yyyy. With no name and an empty custom event there are
        // three faults, reported one per click in the order name, date, event.
        form.birthDateField.setText("13/45/1990");
        form.eventSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        save.performClick();
        assertEquals("Please enter a name", form.nameField.getError().toString());
        assertTrue(form.nameField.hasFocus());
        // Only the first fault is marked.
        assertNull(form.birthDateField.getError());
        form.nameField.setText("Anna");
        save.performClick();
        assertEquals("Please enter a valid date", form.birthDateField.getError().toString());
        assertTrue(form.birthDateField.hasFocus());
        form.birthDateField.setText("03/15/1990");
        save.performClick();
        assertEquals("Please enter an event name", form.eventField.getError().toString());
        assertTrue(form.eventField.hasFocus());
        // Every failing click stayed on the form.
        assertNull(shadowOf(form).getNextStartedActivity());
        form.findViewById(R.id.cancel_button).performClick();
        // Cancel goes back to the list, which is still empty.
        assertEquals(List.of(), shown(next(form, FamilyFriendsActivity.class), R.id.rowName));
    }

    @Test
    public void tappingARowEditsIt() throws Exception {
        long id = insert("Anna", "15/03/1990", "Anniversary");
        FamilyFriendsActivity list = list();
        rows(list).getChildAt(0).performClick();
        // Peeks, so the intent stays queued for next() below. The id travels as a one-element int
        // array under customerId.
        Intent edit = shadowOf(list).peekNextStartedActivity();
        assertArrayEquals(new int[]{(int) id}, edit.getIntArrayExtra("customerId"));
        RegistrationActivity form = next(list, RegistrationActivity.class);
        assertEquals("Anna", form.nameField.getText().toString());
        assertEquals("03/15/1990", form.birthDateField.getText().toString());
        // Spinner position 1 holds Anniversary, the stored event.
        assertEquals(1, form.eventSpinner.getSelectedItemPosition());
        form.nameField.setText("Anne");
        form.findViewById(R.id.save_button).performClick();
        assertEquals(List.of("Anne"), shown(next(form, FamilyFriendsActivity.class), R.id.rowName));
        try (CustomerDatabase db = new CustomerDatabase(ctx)) {
            // Editing the name keeps the stored event.
            assertEquals("Anniversary", db.getCustomer((int) id).eventName);
        }
    }

    @Test
    public void deleteAsksThenRemovesTheRow() {
        insert("Anna", "15/03/1990", "Birthday");
        insert("Bob", "01/02/2000", "Birthday");
        FamilyFriendsActivity list = list();
        // The delete icon in the first row asks for confirmation. OK removes the row from the
        // shown list and from the table without reopening the activity.
        rows(list).getChildAt(0).findViewById(R.id.rowDelete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Bob"), shown(list, R.id.rowName));
        try (CustomerDatabase db = new CustomerDatabase(ctx)) {
            assertEquals(1, db.getSortedCustomers("Name", "asc").size());
        }
    }

    @Test
    public void sortDialogsStoreTheirKeysAndTheListFollows() {
        // The birth years are Anna 1950, Carl 1980 and Bob 2010, so by age ascending the youngest,
        // Bob, comes first.
        insertThree();
        FamilyFriendsActivity list = list();
        assertEquals(List.of("Anna", "Bob", "Carl"), shown(list, R.id.rowName));
        list.findViewById(R.id.sort_by).performClick();
        // Item 5 of the sort field dialog stores Age under order_by and reopens the list.
        choose(5); // Age
        FamilyFriendsActivity byAge = next(list, FamilyFriendsActivity.class);
        assertEquals("Age", PreferenceManager.getDefaultSharedPreferences(ctx).getString("order_by", ""));
        assertEquals(List.of("Bob", "Carl", "Anna"), shown(byAge, R.id.rowName));
        byAge.findViewById(R.id.sort_by_order).performClick();
        // Item 1 of the direction dialog stores desc under sort_by and keeps order_by.
        choose(1); // Descending
        FamilyFriendsActivity desc = next(byAge, FamilyFriendsActivity.class);
        assertEquals("desc", PreferenceManager.getDefaultSharedPreferences(ctx).getString("sort_by", ""));
        assertEquals("Age", PreferenceManager.getDefaultSharedPreferences(ctx).getString("order_by", ""));
        assertEquals(List.of("Anna", "Carl", "Bob"), shown(desc, R.id.rowName));
    }

    @Test
    public void eachSortFieldAndDirectionFromTheDialogs() {
        insertThree();
        // field_value index -> ascending order; for UpcomingBirthDay (2) the day counts must rise.
        Object[][] cases = {{0, "Anna,Bob,Carl"}, {5, "Bob,Carl,Anna"}, {1, "Anna,Carl,Bob"}, {7, "Anna,Carl,Bob"}, {2, null}};
        FamilyFriendsActivity list = list();
        for (Object[] c : cases) {
            list.findViewById(R.id.sort_by).performClick();
            choose((Integer) c[0]);
            list = next(list, FamilyFriendsActivity.class);
            for (int direction = 0; direction < 2; direction++) {
                list.findViewById(R.id.sort_by_order).performClick();
                choose(direction);
                list = next(list, FamilyFriendsActivity.class);
                // For upcoming birthdays the order depends on today's date, so the test checks
                // that the shown day counts rise instead of checking fixed names.
                List<String> got = c[1] == null ? shown(list, R.id.rowDays) : shown(list, R.id.rowName);
                List<String> expected = new ArrayList<>(got);
                if (c[1] == null) {
                    // Keeps only the digits of each day text and compares them as numbers.
                    expected.sort(Comparator.comparingInt(d -> Integer.parseInt(d.replaceAll("\\D", ""))));
                } else {
                    expected = new ArrayList<>(List.of(((String) c[1]).split(",")));
                }
                if (direction == 1) {
                    Collections.reverse(expected);
                }
                assertEquals(c[0] + "/" + direction, expected, got);
            }
        }
    }

    @Test
    public void expandTogglesDetailsAndIcon() {
        insert("Anna", "15/03/1990", "Birthday");
        FamilyFriendsActivity list = list();
        assertTrue(shown(list, R.id.rowDetails).get(0).startsWith("Born on a Thursday"));
        // Collapsing stores false under isExpandFamilyDetailsPref, swaps the icon to expand and
        // hides the details; a second click restores both.
        list.expandButton.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("isExpandFamilyDetailsPref", true));
        assertEquals(R.drawable.expand, shadowOf(list.expandButton.getDrawable()).getCreatedFromResId());
        assertEquals(List.of(""), shown(list, R.id.rowDetails));
        list.expandButton.performClick();
        assertEquals(R.drawable.expand_close, shadowOf(list.expandButton.getDrawable()).getCreatedFromResId());
        assertTrue(shown(list, R.id.rowDetails).get(0).startsWith("Born on a Thursday"));
    }

    @Test
    public void backupSavesACopyInTheShownFolder() {
        insert("Anna", "15/03/1990", "Birthday");
        FamilyFriendsActivity list = list();
        list.findViewById(R.id.backup).performClick();
        AlertDialog dialog = dialog();
        // The folder the dialog must name, with a trailing slash, is read from BackupHelper.
        File folder = new BackupHelper(ctx, 0).getFolder();
        assertEquals("Folder: " + folder.getAbsolutePath() + "/", ((TextView) dialog.findViewById(R.id.fileNameTextView)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etInputName)).setText("copy1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Backup saved", ShadowToast.getTextOfLatestToast());
        // The copy under the typed name matches the AgeCalculator database file in length.
        assertEquals(ctx.getDatabasePath("AgeCalculator").length(), new File(folder, "copy1").length());
    }

    @Test
    public void restoreReplacesTheDatabaseAndReloads() throws Exception {
        insert("Anna", "15/03/1990", "Birthday");
        // The backup b1 holds only Anna; Bob is added after it, so restoring b1 drops Bob.
        new BackupHelper(ctx, 0).backup("b1");
        insert("Bob", "01/02/2000", "Birthday");
        FamilyFriendsActivity list = list();
        list.findViewById(R.id.restore).performClick();
        // Picks the first listed backup; restore shows a toast and restarts the list.
        choose(0);
        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Anna"), shown(next(list, FamilyFriendsActivity.class), R.id.rowName));
    }

    @Test
    public void backupAndRestoreRules() throws Exception {
        FamilyFriendsActivity list = list();
        // No entries: no dialog, a toast. No backup: a toast.
        list.findViewById(R.id.backup).performClick();
        // With an empty table, the backup button shows a toast instead of opening the dialog.
        assertEquals("There are no entries to back up", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.restore).performClick();
        assertEquals("No backup available", ShadowToast.getTextOfLatestToast());
        // getFileNames gives null, not an empty array, when there is no backup.
        assertNull(new BackupHelper(ctx, 1).getFileNames());

        // An empty name saves nothing.
        insert("Anna", "15/03/1990", "Birthday");
        list = list();
        list.findViewById(R.id.backup).performClick();
        // OK with the name left empty writes no file.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(new BackupHelper(ctx, 1).getFileNames());

        // A name the folder cannot take reports the failure.
        list.findViewById(R.id.backup).performClick();
        ((EditText) dialog().findViewById(R.id.etInputName)).setText("no/such/folder");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A name with slashes points at folders that do not exist, so the save reports failure.
        assertEquals("Backup failed", ShadowToast.getTextOfLatestToast());

        // The listing holds the saved names, in name order.
        new BackupHelper(ctx, 0).backup("b2");
        new BackupHelper(ctx, 0).backup("a1");
        // Names come back sorted: a1 before b2, even though b2 was written first.
        assertArrayEquals(new CharSequence[]{"a1", "b2"}, new BackupHelper(ctx, 1).getFileNames());

        // A missing file restores nothing and shows no toast, but the list still reloads.
        ShadowToast.reset();
        // Calls the restore listener directly with a name that has no file; no toast is shown, yet
        // the list restarts.
        new BackupClickListener(list, 1, new CharSequence[]{"gone"}).onClick(dialog(), 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Anna"), shown(next(list, FamilyFriendsActivity.class), R.id.rowName));

        // Below Q, restore first asks to read the shared storage the backups are in.
        int sdk = Build.VERSION.SDK_INT;
        // Runs as Android P, below Q, where restore must first ask for READ_EXTERNAL_STORAGE; the
        // test expects request code 159.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            list.findViewById(R.id.restore).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
            assertEquals(159, request.requestCode);
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        } finally {
            // Puts the real SDK level back even if an assertion fails, so later code does not run
            // as P.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
