/*
 * Handles two kinds of broadcast. On boot it re-registers the daily reminder at the hour and
 * minute read through AlarmTimeCalculator. Any other broadcast is treated as the reminder firing:
 * it loads today's birthday customers and posts one notification that opens TodayBirthdayActivity.
 */
package com.welberel.agecalculator.pro.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.TodayBirthdayActivity;

import app.customer.Customer;
import app.customer.CustomerDatabase;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    String tag = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        //check BOOT_COMPLETED, just redo the last alarms preference
        if (intent.getAction()!=null&&context!=null && intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
            Log.i(tag, "Test onReceive: BOOT_COMPLETED");
            AlarmTimeCalculator alarmTimeCalculator=new AlarmTimeCalculator(context);
          
            AlarmScheduler.setReminder(context,AlarmReceiver.class,
                    alarmTimeCalculator.getHour(),alarmTimeCalculator.getMinute());
            // Returning here keeps a boot broadcast from ever posting a birthday notification.
            return;
        }
        //alarm fired: notify today's birthdays
        Log.i(tag, "Test onReceive: ");
        List<Customer> birthday_infos =  new CustomerDatabase(context).getBirthdayCustomers();
        // No notification is posted when nobody has a birthday today.
        if (birthday_infos.isEmpty())
            return;

        String notifyTitle = context.getResources().getString(R.string.ic_today_birthday);
        String notifyText = "";
        for (Customer birthday_info : birthday_infos) {
            // Each pass replaces the text, so after the loop it holds only the last customer's
            // name and age.
            notifyText = birthday_info.getName() + ", " + birthday_info.getAge();

        }
        // With several birthdays the text becomes, for example, "Name, 30 ...".
        if (birthday_infos.size() > 1) notifyText += " ...";

        AlarmScheduler.showNotification(context, TodayBirthdayActivity.class, notifyTitle, notifyText);


    }
}
