/*
 * Shows the customers whose birthday is today. On create it opens the customer database, takes the
 * birthday customers, sorts them by Name ascending and hands the list to a CustomerAdapter in a
 * vertical RecyclerView.
 */
package com.welberel.agecalculator.pro;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CustomerAdapter;
import app.customer.CustomerDatabase;

import base.BaseActivity;

/**
 * Opened from the birthday notification: lists today's birthdays.
 */
public class TodayBirthdayActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_birthday);
        // The try-with-resources block closes the database once the sorted list has been handed to
        // the adapter.
        try (CustomerDatabase database = new CustomerDatabase(this)) {
            RecyclerView list = findViewById(R.id.todayList);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new CustomerAdapter(database.sortCustomers(database.getBirthdayCustomers(), "Name", "asc"), this));
        }
    }
}
