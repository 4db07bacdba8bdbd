package com.welberel.agecalculator.pro;

import base.BaseActivity;

/**
 * Opened from the birthday notification: lists today's birthdays.
 */
public class TodayBirthdayActivity extends BaseActivity {
}
