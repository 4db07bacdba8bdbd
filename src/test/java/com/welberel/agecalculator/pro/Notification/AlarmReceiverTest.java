/*
 * Robolectric tests of the birthday alarm receiver and its scheduler. Rows are inserted into the
 * customer table with birth dates computed from today, onReceive is called directly, and the
 * notifications held by the shadow NotificationManager are inspected. A plain intent posts today's
 * birthdays, a boot intent only schedules the alarm from the hour and minute in RemindMePref, and
 * AlarmScheduler.nextTime picks today or tomorrow.
 */
package com.welberel.agecalculator.pro.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.customer.CustomerDatabase;
import app.reminder.DateHelper;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.TodayBirthdayActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Stores a Birthday event dated today minus yearsAgo years plus daysAhead days, in
     * DateHelper.dayFirstFormat; daysAhead 0 makes a birthday today at age yearsAgo.
     */
    private void insert(String name, int yearsAgo, int daysAhead) {
        try (CustomerDatabase db = new CustomerDatabase(ctx)) {
            ContentValues values = new ContentValues();
            values.put("Name", name);
            values.put("BirthDate", DateHelper.dayFirstFormat.format(new LocalDate().minusYears(yearsAgo).plusDays(daysAhead).toDate()));
            values.put("EventName", "Birthday");
            db.getWritableDatabase().insert("customer", null, values);
        }
    }

    /**
     * Delivers a non-boot intent and returns the notifications the shadow manager holds
     * afterwards.
     */
    private List<Notification> alarmFires() {
        new AlarmReceiver().onReceive(ctx, new Intent(ctx, AlarmReceiver.class));
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void alarmNotifiesTodaysBirthdayAndTheTapListsIt() {
        insert("Anna", 30, 0);
        List<Notification> posted = alarmFires();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Today's birthdays", n.extras.getString(Notification.EXTRA_TITLE));
        // Name and age: Anna was born 30 years ago today, so the text is "Anna, 30".
        assertEquals("Anna, 30", n.extras.getString(Notification.EXTRA_TEXT));

        // The saved intent is what a tap would deliver; launching TodayBirthdayActivity with it
        // must list the same person.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TodayBirthdayActivity.class.getName(), tap.getComponent().getClassName());
        TodayBirthdayActivity today = Robolectric.buildActivity(TodayBirthdayActivity.class, tap).setup().get();
        RecyclerView list = today.findViewById(R.id.todayList);
        // Exact measure specs give the list a real size so it creates its row views before
        // getChildCount is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1000);
        assertEquals(1, list.getChildCount());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.rowName)).getText().toString());
    }

    @Test
    public void bootSchedulesTheStoredTimeAndPostsNothing() {
        insert("Anna", 30, 0);
        // The stored 7:30 is the time the boot path must schedule.
        ctx.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE).edit().putInt("hour", 7).putInt("min", 30).commit();
        new AlarmReceiver().onReceive(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger must lie in the future, so if 7:30 has already passed today it falls on
        // tomorrow.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        // A boot intent must not post the day's birthdays, even with one stored.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void severalBirthdaysShowTheLastWithEllipsisAndNoneShowNothing() {
        // Bob's birthday is tomorrow, so nothing is posted yet.
        insert("Bob", 40, 1);
        assertEquals(0, alarmFires().size());
        insert("Anna", 30, 0);
        insert("Carl", 20, 0);
        // With two birthdays today the text shows the last one inserted, Carl aged 20, followed by
        // " ..." to mark more.
        assertEquals("Carl, 20 ...", alarmFires().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void nextTimeIsTodayWhileAheadElseTomorrow() {
        Calendar now = Calendar.getInstance();
        // At 19:59:30 the target 20:00 is still ahead, so the next time falls on the same day,
        // March 10.
        now.set(2024, Calendar.MARCH, 10, 19, 59, 30);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(AlarmScheduler.nextTime(now, 20, 0));
        assertEquals(10, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(20, next.get(Calendar.HOUR_OF_DAY));
        // At 20:00:30 the target has passed, so nextTime rolls to March 11 at 20:00.
        now.set(Calendar.HOUR_OF_DAY, 20);
        now.set(Calendar.MINUTE, 0);
        next.setTimeInMillis(AlarmScheduler.nextTime(now, 20, 0));
        assertEquals(11, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, next.get(Calendar.MINUTE));
    }
}
