package app.age;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welberel.agecalculator.pro.R;

import adapter.ResultAdapter;
import model.ResultItem;
import app.reminder.DateHelper;
import time.CalendarDate;
import time.DateFields;
import time.DateInterval;
import time.DayPeriod;
import time.HourPeriod;
import time.MinutePeriod;
import time.MonthUnit;
import time.PeriodType;
import time.SecondPeriod;
import time.WeekPeriod;
import timebase.BaseDate;
import timebase.BaseInterval;
import timebase.PeriodUnit;
import util.AppUtils;
import util.ShareClickListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Age screen. Two date fields, each with a time button, feed showTotals and showUpcomingBirthdays.
 * Birth uses mode 0 and today uses mode 1 in the date listeners, while TimeSetListener uses 1 for
 * birth and 0 for today.
 */
public class AgeCalculatorFragment extends BaseCalcFragment
    implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public EditText birthDateEt;
    public Button birthTimeButton;
    public TextView birthdayOfWeekTv;
    public EditText todayDateEt;
    public TextView todayOfWeekTv;
    public Button todayTimeButton;
    public CheckBox ignoreTimeCheckBox;

    public boolean ignoreTime;
    public int birthHour = 0;
    public int birthMinute = 0;
    public int todayHour = 0;
    public int todayMinute = 0;

    public boolean calculated = false;

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container) {

        View view = inflater.inflate(
            R.layout.fragment_age_calculator, container, false);

        // This flag is passed to formatTime as its format argument whenever a time button label is
        // set.
        ignoreTime = is24HourFormat();

        // One snapshot of the current time seeds both the birth and the today time, so both
        // buttons start out equal.
        CalendarDate dt = DateHelper.currentDateTime();
        birthHour = dt.getHourOfDay();
        birthMinute = dt.getMinuteOfHour();
        todayHour = dt.getHourOfDay();
        todayMinute = dt.getMinuteOfHour();

        birthDateEt = (EditText) view.findViewById(R.id.birth_date_et);
        birthDateEt.setHint(DateHelper.upperPattern);
        birthDateEt.addTextChangedListener(
            new MaskedInputWatcher(
               DateHelper.getPlaceholderPattern()));

        birthdayOfWeekTv = (TextView) view.findViewById(
            R.id.birthday_of_week_tv);

        birthTimeButton = (Button) view.findViewById(
            R.id.birth_time_btn);

        birthTimeButton.setOnClickListener(this);

        todayDateEt = (EditText) view.findViewById(R.id.today_date_et);
        todayDateEt.setHint(DateHelper.upperPattern);
        todayDateEt.addTextChangedListener(
            new MaskedInputWatcher(
               DateHelper.getPlaceholderPattern()));

        todayOfWeekTv = (TextView) view.findViewById(
            R.id.today_of_week_tv);

        todayTimeButton = (Button) view.findViewById(
            R.id.today_time_btn);

        todayTimeButton.setOnClickListener(this);

        CalendarDate today = DateHelper.currentDateTime()
                             .withTime(todayHour, todayMinute);

        todayDateEt.setText(DateHelper.formatLocalDate(today));
        todayOfWeekTv.setText(DateHelper.formatLongDate(today));

        // Despite its name, setBirthDate resets both the birth and the today time and their button
        // labels.
        setBirthDate(dt);

        ignoreTimeCheckBox = (CheckBox) view.findViewById(
            R.id.ignore_time_checkbox);

        // The listener is attached before setChecked so that restoring a saved "checked" state
        // runs it and shows the "na" labels. CompoundButton notifies only on an actual change, so
        // an unchecked restore calls nothing.
        ignoreTimeCheckBox.setOnCheckedChangeListener(
            new CheckedChangeListener(this, dt, 0));

        boolean checked =
            getBooleanPref("pref_check_ignore_time");

        ignoreTimeCheckBox.setChecked(checked);

        Button birthCalendarBtn = (Button) view.findViewById(
            R.id.birth_calendar_btn);

        birthCalendarBtn.setOnClickListener(this);

        Button todayCalendarBtn = (Button) view.findViewById(
            R.id.today_calendar_btn);

        todayCalendarBtn.setOnClickListener(this);

        Button calculateBtn = (Button) view.findViewById(
            R.id.calculate_btn);

        calculateBtn.setOnClickListener(this);

        Button clearBtn = (Button) view.findViewById(
            R.id.clear_btn);

        clearBtn.setOnClickListener(this);

        // Added after the masking watcher, so for each edit it is notified after it.
        birthDateEt.addTextChangedListener(
            new DateTextWatcher(this, 0));

        todayDateEt.addTextChangedListener(
            new DateTextWatcher(this, 1));

        FloatingActionButton shareBottomFab =
            (FloatingActionButton) view.findViewById(
                                       R.id.fab_share);

        shareBottomFab.setOnClickListener(
            new ShareClickListener(3, this));

        CharSequence contentDesc = shareBottomFab.getContentDescription();
        AppUtils.setTooltipText(shareBottomFab, contentDesc);

        if (!isShareButtonShown()) {
            shareBottomFab.d(true);
        }

        // Both ends are today, so every total starts at zero and the birthday list starts from
        // today.
        CalendarDate todayDt = DateHelper.currentDate();
        showTotals(view, todayDt, todayDt);
        showUpcomingBirthdays(view, todayDt);

        return view;

    } // onCreateView();

    /**
     * Argument order does not matter: from/to are swapped into order below and every shown value
     * is made absolute.
     */
    public final void showTotals(View view, CalendarDate todayDt,
                           CalendarDate birthDt) {

        MonthUnit zeroMonths = MonthUnit.ZERO;

        // Integer.MIN_VALUE and MAX_VALUE come back as the MonthUnit extremes. Counts 0–12 reuse
        // shared constants, and anything else gets a new instance with the same value.
        int months = PeriodUnit.between(birthDt, todayDt, PeriodType.MONTHS);

        PeriodUnit monthPeriod;

        if (months != Integer.MIN_VALUE) {
            if (months != Integer.MAX_VALUE) {
                switch (months) {
                case 0:
                    monthPeriod = MonthUnit.ZERO;
                    break;
                case 1:
                    monthPeriod = MonthUnit.ONE;
                    break;
                case 2:
                    monthPeriod = MonthUnit.TWO;
                    break;
                case 3:
                    monthPeriod = MonthUnit.THREE;
                    break;
                case 4:
                    monthPeriod = MonthUnit.FOUR;
                    break;
                case 5:
                    monthPeriod = MonthUnit.FIVE;
                    break;
                case 6:
                    monthPeriod = MonthUnit.SIX;
                    break;
                case 7:
                    monthPeriod = MonthUnit.SEVEN;
                    break;
                case 8:
                    monthPeriod = MonthUnit.EIGHT;
                    break;
                case 9:
                    monthPeriod = MonthUnit.NINE;
                    break;
                case 10:
                    monthPeriod = MonthUnit.TEN;
                    break;
                case 11:
                    monthPeriod = MonthUnit.ELEVEN;
                    break;
                case 12:
                    monthPeriod = MonthUnit.TWELVE;
                    break;
                default:
                    monthPeriod = new MonthUnit(months);
                    break;
                }
            } else {
                monthPeriod = MonthUnit.MAX_VALUE;
            }
        } else {
            monthPeriod = MonthUnit.MIN_VALUE;
        }

        // Absolute values give positive counts when the birth date is after the today date.
        int totalMonths = Math.abs(monthPeriod.value);

        int totalDays = Math.abs(
            DayPeriod.between(birthDt, todayDt).value
        );

        int totalHours = Math.abs(
            HourPeriod.between(birthDt, todayDt).value);

        WeekPeriod zeroWeeks = WeekPeriod.ZERO;

        int weekCount = PeriodUnit.between(birthDt, todayDt, PeriodType.WEEKS);

        WeekPeriod weekPeriod = weekCount == Integer.MIN_VALUE
            ? WeekPeriod.MIN_VALUE
            : weekCount == Integer.MAX_VALUE
            ? WeekPeriod.MAX_VALUE
            : weekCount == 0 ? WeekPeriod.ZERO
            : weekCount == 1 ? WeekPeriod.ONE
            : weekCount == 2 ? WeekPeriod.TWO
            : weekCount == 3 ? WeekPeriod.THREE
            : new WeekPeriod(weekCount);

        int totalWeeks = Math.abs(weekPeriod.value);

        String totalSeconds;

        // Any exception while counting seconds or minutes shows the not-available text instead of
        // aborting the screen. For scale, the int maximum of 2,147,483,647 seconds is about 68
        // years.
        try {
            int tmp = Math.abs(
                SecondPeriod.between(birthDt, todayDt).value);

            totalSeconds = DateHelper.formatNumber(tmp);

        } catch (Exception ex) {
            totalSeconds =
               getResources().getString(R.string.not_available);
        }

        String totalMinutes;

        try {
            int tmp = Math.abs(
                MinutePeriod.between(birthDt, todayDt).value);

            totalMinutes = DateHelper.formatNumber(tmp);

        } catch (Exception ex) {
            totalMinutes =
               getResources().getString(R.string.not_available);
        }

        CalendarDate nextBirthdate = DateHelper.nextAnniversary(birthDt);

        // The next-birthday countdown runs from the real current date, not from the today field.
        CalendarDate nowDt = DateHelper.currentDate();

        // Periods below run from the earlier to the later date.
        CalendarDate fromDt = todayDt;
        CalendarDate toDt = birthDt;

        if (todayDt.isAfter(birthDt)) {
            CalendarDate tmp = toDt;
            toDt = fromDt;
            fromDt = tmp;
        }

        BaseInterval yearInterval = new DateInterval(fromDt,
            toDt, DateFields.yearMonthDay());

        // Whole years come from field 0 of the year/month/day breakdown.
        int years = Math.abs(yearInterval.type.getField(yearInterval, 0));

        // This breakdown feeds the years, months and days row.
        DateInterval interval = new DateInterval(fromDt,
            toDt, DateFields.standard());

        int tmp = Math.abs(interval.type.getField(interval, 0));
        String years1 = DateHelper.formatNumber(tmp);

        tmp = Math.abs(interval.getMonths());
        String months1 = DateHelper.formatNumber(tmp);

        tmp = Math.abs(interval.getDays());
        String days1 = DateHelper.formatNumber(tmp);

        TextView yearsTv = (TextView) view.findViewById(
            R.id.period_years_tv);

        TextView monthsTv1 = (TextView) view.findViewById(
            R.id.period_years_months_tv);

        TextView daysTv1 = (TextView) view.findViewById(
            R.id.period_years_days_tv);

        yearsTv.setText(years1);
        monthsTv1.setText(months1);
        daysTv1.setText(days1);

        // With years removed, whole years fold into months; the hour field fills the third view of
        // this row.
        interval = new DateInterval(fromDt, toDt,
            DateFields.standard().withYearsRemoved());

        tmp = Math.abs(interval.getMonths());
        int months2 = tmp;

        tmp = Math.abs(interval.getDays());
        int days2 = tmp;

        int hours2 = Math.abs(
            interval.type.getField(interval, DateFields.HOUR_INDEX));

        TextView monthsTv2 = (TextView) view.findViewById(
            R.id.period_months_tv);

        TextView daysTv2 = (TextView) view.findViewById(
            R.id.period_months_days_tv);

        TextView hoursTv = (TextView) view.findViewById(
            R.id.period_months_hours_tv);

        monthsTv2.setText(DateHelper.formatNumber(months2));
        daysTv2.setText(DateHelper.formatNumber(days2));
        hoursTv.setText(DateHelper.formatNumber(hours2));

        // Weeks, leftover days and minutes, again with years folded in.
        interval = new DateInterval(fromDt, toDt,
            DateFields.yearWeekDayTime().withYearsRemoved());

        int weeks = interval.type.getField(interval, DateFields.WEEK_INDEX);
        weeks = Math.abs(weeks);

        int days3 = interval.getDays();
        days3 = Math.abs(days3);

        int minute3 = interval.type.getField(interval, DateFields.MINUTE_INDEX);
        minute3 = Math.abs(minute3);

        TextView weeksTv = (TextView) view.findViewById(
            R.id.period_week_tv);

        TextView daysTv3 = (TextView) view.findViewById(
            R.id.period_week_days_tv);

        TextView minutesTv = (TextView) view.findViewById(
            R.id.period_week_minutes_tv);

        weeksTv.setText(DateHelper.formatNumber(weeks));
        daysTv3.setText(DateHelper.formatNumber(days3));
        minutesTv.setText(DateHelper.formatNumber(minute3));

        // Months and days still to go until the next anniversary of the birth date.
        interval = new DateInterval(nowDt,
            nextBirthdate, DateFields.yearMonthDay());

        tmp = Math.abs(interval.getMonths());

        int months4 = tmp;

        tmp = Math.abs(interval.getDays());
        int days4 = tmp;

        // The variable names are crossed with their ids. The days view gets days4 and the months
        // view gets months4, which is what the ids ask for.
        TextView nextAnniversMonthTv = (TextView) view.findViewById(
            R.id.next_birthday_total_days_tv);

        TextView nextAnniversDaysTv = (TextView) view.findViewById(
            R.id.next_birthday_total_months_tv);

        nextAnniversMonthTv.setText(DateHelper.formatNumber(days4));
        nextAnniversDaysTv.setText(DateHelper.formatNumber(months4));

        // Insertion order is the display order of the totals list.
        ArrayList<ResultItem> items = new ArrayList<>();

        String key = getResources().getString(R.string.total_years);
        String value = DateHelper.formatNumber(years);

        items.add(new ResultItem(key, value));

        key = getResources().getString(R.string.total_months);
        value = DateHelper.formatNumber(totalMonths);
        items.add(new ResultItem(key, value));

        key = getResources().getString(R.string.total_weeks);
        value = DateHelper.formatNumber(totalWeeks);
        items.add(new ResultItem(key, value));

        key = getResources().getString(R.string.total_days);
        value = DateHelper.formatNumber(totalDays);
        items.add(new ResultItem(key, value));

        key = getResources().getString(R.string.total_hours);
        value = DateHelper.formatNumber(totalHours);
        items.add(new ResultItem(key, value));

        key = getResources().getString(R.string.total_minutes);
        value = totalMinutes;
        items.add(new ResultItem(key, value));

        key = getResources().getString(R.string.total_seconds);
        value = totalSeconds;
        items.add(new ResultItem(key, value));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(
            R.id.age_totals_recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        l();
        recyclerView.setLayoutManager(
            new LinearLayoutManager(1));

        RecyclerView.Adapter adapter =
                            new ResultAdapter(items);

        recyclerView.setAdapter(adapter);

    } // showTotals();

    public final void showUpcomingBirthdays(View view,
        CalendarDate todayDt) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(
            R.id.upcoming_birthday_recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        l();
        recyclerView.setLayoutManager(
            new LinearLayoutManager(1));

        ArrayList<ResultItem> items = new ArrayList<>();

        // The first row is the next anniversary, and the loop adds ten more years, giving eleven
        // rows.
        CalendarDate dt = DateHelper.nextAnniversary(todayDt);

        String key = DateHelper.formatMediumDate(dt);
        String value = DateHelper.formatLongDate(dt);

        items.add(new ResultItem(key, value));
        int no_of_years = 10;

        for (int i = 0; i < no_of_years; i++) {

            dt = dt.plusYears(1);

            // A 29 February birthday falls on 29 February again in leap years.
            if (todayDt.year().isLeap()
                    && todayDt.getDayOfMonth() == 29
                    && todayDt.getMonthOfYear() == 2
                    && dt.year().isLeap()) {
                // A 28 February plus one day in a leap year gives 29 February.
                dt = dt.plusDays(1);
            }

            key = DateHelper.formatMediumDate(dt);
            value = DateHelper.formatLongDate(dt);

            items.add(new ResultItem(key, value));
        }

        RecyclerView.Adapter adapter =
                            new ResultAdapter(items);

        recyclerView.setAdapter(adapter);

    } // showUpcomingBirthdays();

    @Override
    public final void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.calculate_btn) {
            View v = mView;

            boolean result = false;

            String birthDateString = birthDateEt.getText()
                         .toString();

            String todayDateString = todayDateEt.getText()
                         .toString();

            // The birth date is checked first; the today date is checked only if that passes, so
            // at most one field shows an error.
            if (!DateHelper.isValidDate(birthDateString)) {
                String msg = getResources().getString(
                          R.string.invalid_birthday);

                birthDateEt.setError(msg);
                birthDateEt.requestFocus();

            } else {
                birthDateEt.setError(null);

                if (DateHelper.isValidDate(todayDateString)) {
                    todayDateEt.setError(null);

                    // Parsed dates carry the stored hour and minute from the time buttons.
                    CalendarDate birthDt =
                        DateHelper.parseDate(birthDateString)
                                  .withTime(birthHour,
                                     birthMinute);

                    CalendarDate todayDt =
                        DateHelper.parseDate(todayDateString)
                                  .withTime(todayHour,
                                     todayMinute);

                    birthdayOfWeekTv.setText(
                        DateHelper.formatLongDate(birthDt));

                    // Ignoring time counts the today date in full. For example, a birth on 1 Jan
                    // and today 3 Jan become 1 Jan 00:00 to 4 Jan 00:00, which is 3 days.
                    if (ignoreTimeCheckBox.isChecked()) {
                        birthDt = birthDt.atStartOfDay();
                        todayDt = todayDt.plusDays(1)
                                         .atStartOfDay();
                    }

                    // Argument order matches showTotals(view, today, birth).
                    showTotals(v, todayDt, birthDt);

                    // The birthday list is rebuilt from the birth date rather than the current
                    // date.
                    showUpcomingBirthdays(v, birthDt);

                    result = true;

                } else {

                    // The today field reuses the invalid-birthday message.
                    String msg = getResources().getString(
                              R.string.invalid_birthday);

                    todayDateEt.setError(msg);
                    todayDateEt.requestFocus();
                }
            }

            // The calculated flag is set only after both dates parse; clearing resets it.
            if (result) {
                calculated = true;
            }

        } else if (viewId == R.id.clear_btn) {
            View v = mView;

            CalendarDate todayDt = DateHelper.currentDate();

            // Emptying the fields also triggers DateTextWatcher, which clears any error and
            // weekday text.
            birthDateEt.setText("");
            birthdayOfWeekTv.setText("");
            todayDateEt.setText("");
            todayOfWeekTv.setText("");

            // Both time fields and buttons go back to the current time.
            CalendarDate dt = DateHelper.currentDateTime();
            setBirthDate(dt);

            showTotals(v, todayDt, todayDt);
            showUpcomingBirthdays(v, todayDt);

            calculated = false;

        } else if (viewId == R.id.birth_calendar_btn) {
            // The picker opens at the typed date when it is valid, otherwise at today.
            BaseDate birthdate = DateHelper.currentDate();

            String birthDateString =
               birthDateEt.getText().toString();

            if (DateHelper.isValidDate(birthDateString)) {
                birthdate = DateHelper.parseDate(birthDateString);
            }

            // DatePickerDialog takes a zero-based month, so 1 is subtracted.
            DatePickerDialog d = new DatePickerDialog(
                   N(),
                   new DateSetListener(this, 0),
                   birthdate.getYear(),
                   birthdate.getMonthOfYear() -1,
                   birthdate.getDayOfMonth()
                 );

            d.getDatePicker().setFirstDayOfWeek(
                getFirstDayOfWeek());

            d.show();

        } else if (viewId == R.id.birth_time_btn) {
            boolean is24Hour = is24HourFormat();

            // 00:00 is treated as "not set": the picker then opens at the current time instead.
            if (birthHour == 0 && birthMinute == 0) {

                Calendar cal = Calendar.getInstance();
                birthHour = cal.get(Calendar.HOUR_OF_DAY);
                birthMinute = cal.get(Calendar.MINUTE);
            }

            // Mode 1 makes TimeSetListener write the birth time.
            TimePickerDialog t = new TimePickerDialog(
                l(),
                new TimeSetListener(this, is24Hour, 1),
                birthHour,
                birthMinute,
                is24Hour);

            t.show();

            return;

        } else if (viewId == R.id.today_calendar_btn) {
            BaseDate todayDt = DateHelper.currentDate();

            String todayDateString =
               todayDateEt.getText().toString();

            if (DateHelper.isValidDate(todayDateString)) {
                todayDt = DateHelper.parseDate(todayDateString);
            }

            DatePickerDialog d = new DatePickerDialog(
                   N(),
                   new DateSetListener(this, 1),
                   todayDt.getYear(),
                   todayDt.getMonthOfYear() -1,
                   todayDt.getDayOfMonth()
                 );

            d.getDatePicker().setFirstDayOfWeek(
                getFirstDayOfWeek());

            d.show();

        } else if (viewId == R.id.today_time_btn) {
            boolean is24Hour = is24HourFormat();

            // Same "00:00 means not set" rule as the birth time.
            if (todayHour == 0 && todayMinute == 0) {
                Calendar cal = Calendar.getInstance();
                todayHour = cal.get(Calendar.HOUR_OF_DAY);
                todayMinute = cal.get(Calendar.MINUTE);
            }

            // Mode 0 makes TimeSetListener write the today time.
            TimePickerDialog t = new TimePickerDialog(
                l(),
                new TimeSetListener(this, is24Hour, 0),
                todayHour,
                todayMinute,
                is24Hour);

            t.show();

        } else {
            return;
        }

    } // onClick();

    /**
     * Sets both the birth and the today hour/minute from dt and relabels both time buttons.
     */
    public final void setBirthDate(CalendarDate dt) {

        birthHour = dt.getHourOfDay();
        birthMinute = dt.getMinuteOfHour();

        birthTimeButton.setText(DateHelper.formatTime(
                              dt, ignoreTime));

        todayHour = dt.getHourOfDay();
        todayMinute = dt.getMinuteOfHour();

        todayTimeButton.setText(DateHelper.formatTime(
                              dt, ignoreTime));

    } // setBirthDate();
}
