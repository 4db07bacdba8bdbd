/*
 * Schedules a daily repeating broadcast to a given receiver, and posts a notification that opens a
 * given activity. setReminder takes its first trigger time from nextTime. nextTime works on a
 * clone, so the Calendar passed in is left unchanged. showNotification registers the channel on
 * API 26 and later before posting, since notifications there need a channel.
 */
package com.welberel.agecalculator.pro.Notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welberel.agecalculator.pro.R;

import java.util.Calendar;

/**
 * Sets the daily reminder alarm and posts the birthday notification.
 */
public final class AlarmScheduler {
    public static final String CHANNEL_ID = "birthday_reminder";

    private AlarmScheduler() {
    }

    /**
     * Repeats every day at hour:minute, from today if that time is still ahead, else from tomorrow.
     * A new call replaces the alarm set before.
     */
    public static void setReminder(Context context, Class<?> receiverClass, int hour, int minute) {
        // Request code 0 and the same receiver target make repeated calls resolve to one
        // PendingIntent, whose extras FLAG_UPDATE_CURRENT refreshes.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiverClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(Calendar.getInstance(), hour, minute),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static long nextTime(Calendar now, int hour, int minute) {
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are zeroed, so a time equal to or before now moves to tomorrow.
        // For example, now 20:00:30 with hour 20 and minute 0 gives 20:00:00, which is not after
        // now, so one day is added.
        if (!next.after(now)) {
            next.add(Calendar.DATE, 1);
        }
        return next.getTimeInMillis();
    }

    public static void showNotification(Context context, Class<?> activityClass, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named with the notification title; creating it again with the same id
            // does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_star)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The fixed id 1 makes each new notification replace the one already shown.
        manager.notify(1, builder.build());
    }
}
