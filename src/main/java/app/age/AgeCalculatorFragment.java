/*
 * Takes a birth date and a "today" date as masked text, each with its own hour and minute set
 * through picker dialogs, and on Calculate shows the span between them in several breakdowns plus
 * a list of coming anniversaries. The public view fields and hour/minute ints are shared state
 * that DateSetListener, TimeSetListener, CheckedChangeListener and DateTextWatcher write to
 * directly. onCreateView must run before any of those listeners fire, because it binds the views
 * they touch and seeds the hour/minute fields. showTotals and showUpcomingBirthdays take the root
 * view and rebuild their RecyclerViews with a fresh ResultAdapter on each call. Clear empties the
 * fields, resets both times to now and shows the zero-length totals for the current date.
 */
package app.age;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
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
import org.joda.time.DateTime;
import org.joda.time.PeriodType;
import org.joda.time.Period;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.Weeks;
import util.AppUtils;
import util.ShareClickListener;

import java.util.ArrayList;
import java.util.Calendar;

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

    /**
     * Read once in onCreateView and used for the time-button labels, while the time pickers query
     * is24HourFormat() again each time they open.
     */
    public boolean use24HourFormat;
    /**
     * Hour and minute of each side, applied with withTime at calculation; written by setBirthDate,
     * TimeSetListener and CheckedChangeListener.
     */
    public int birthHour = 0;
    public int birthMinute = 0;
    public int todayHour = 0;
    public int todayMinute = 0;

    /**
     * Set only after a calculation passes both date checks, and reset to false by Clear.
     */
    public boolean calculated = false;

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
            R.layout.fragment_age_calculator, container, false);

        use24HourFormat = is24HourFormat();

        // One clock reading seeds both sides, so the birth and today times start out equal.
        DateTime dt = DateHelper.currentDateTime();
        birthHour = dt.getHourOfDay();
        birthMinute = dt.getMinuteOfHour();
        todayHour = dt.getHourOfDay();
        todayMinute = dt.getMinuteOfHour();

        birthDateEt = (EditText) view.findViewById(R.id.birth_date_et);
        birthDateEt.setHint(DateHelper.upperPattern);
        // This masking watcher is added before the DateTextWatcher further down, so it is called
        // first on each edit of the field.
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

        // The today field is pre-filled with the current date, while the birth field starts empty
        // with only its hint.
        DateTime today = DateHelper.currentDateTime()
                             .withTime(todayHour, todayMinute, 0, 0);

        todayDateEt.setText(DateHelper.formatLocalDate(today));
        todayOfWeekTv.setText(DateHelper.formatLongDate(today));

        // Despite the name, this sets both sides' hour, minute and button label to dt's time.
        setBirthDate(dt);

        ignoreTimeCheckBox = (CheckBox) view.findViewById(
            R.id.ignore_time_checkbox);

        // Mode 0 targets this fragment; unchecking restores the time in dt, the moment this view
        // was created, to both sides.
        ignoreTimeCheckBox.setOnCheckedChangeListener(
            new CheckedChangeListener(this, dt, 0));

        boolean checked =
            getBooleanPref("pref_check_ignore_time");

        // The listener is already attached, so a stored true fires it here: the time buttons show
        // N/A and the preference is written back.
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

        // Mode 0 drives the birth field's day-of-week label and error, mode 1 the today field's.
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
            shareBottomFab.hide();
        }

        // With both ends on the same date, every initial total is zero and the upcoming list
        // starts from the current date.
        DateTime todayDt = DateHelper.currentDate();
        showTotals(view, todayDt, todayDt);
        showUpcomingBirthdays(view, todayDt);

        return view;

    } // onCreateView();

    /**
     * Argument order does not matter for the span figures: counts are taken as absolute values and
     * the Period breakdowns are built from the earlier to the later date. The next-birthday
     * figures ignore todayDt and run from the actual current date to the next anniversary of
     * birthDt. Example: birthDt 10 days 3 h 5 min before todayDt gives 0 months, 10 days and 3
     * hours in the month section, and 1 week, 3 days and 5 minutes in the week section.
     */
    public final void showTotals(View view, DateTime todayDt,
                           DateTime birthDt) {

        // Integer.MIN_VALUE and MAX_VALUE come back as the Months extremes. Counts 0–12 reuse
        // shared constants, and anything else gets a new instance with the same value.
        int months = Months.monthsBetween(birthDt, todayDt).getMonths();

        Months monthPeriod;

        if (months != Integer.MIN_VALUE) {
            if (months != Integer.MAX_VALUE) {
                switch (months) {
                case 0:
                    monthPeriod = Months.ZERO;
                    break;
                case 1:
                    monthPeriod = Months.ONE;
                    break;
                case 2:
                    monthPeriod = Months.TWO;
                    break;
                case 3:
                    monthPeriod = Months.THREE;
                    break;
                case 4:
                    monthPeriod = Months.FOUR;
                    break;
                case 5:
                    monthPeriod = Months.FIVE;
                    break;
                case 6:
                    monthPeriod = Months.SIX;
                    break;
                case 7:
                    monthPeriod = Months.SEVEN;
                    break;
                case 8:
                    monthPeriod = Months.EIGHT;
                    break;
                case 9:
                    monthPeriod = Months.NINE;
                    break;
                case 10:
                    monthPeriod = Months.TEN;
                    break;
                case 11:
                    monthPeriod = Months.ELEVEN;
                    break;
                case 12:
                    monthPeriod = Months.TWELVE;
                    break;
                default:
                    monthPeriod = Months.months(months);
                    break;
                }
            } else {
                monthPeriod = Months.MAX_VALUE;
            }
        } else {
            monthPeriod = Months.MIN_VALUE;
        }

        int totalMonths = Math.abs(monthPeriod.getMonths());

        int totalDays = Math.abs(
            Days.daysBetween(birthDt, todayDt).getDays()
        );

        int totalHours = Math.abs(
            Hours.hoursBetween(birthDt, todayDt).getHours());

        // The weeks count gets the same extreme-and-shared-constant mapping as the months, here
        // for 0 to 3.
        int weekCount = Weeks.weeksBetween(birthDt, todayDt).getWeeks();

        Weeks weekPeriod = weekCount == Integer.MIN_VALUE
            ? Weeks.MIN_VALUE
            : weekCount == Integer.MAX_VALUE
            ? Weeks.MAX_VALUE
            : weekCount == 0 ? Weeks.ZERO
            : weekCount == 1 ? Weeks.ONE
            : weekCount == 2 ? Weeks.TWO
            : weekCount == 3 ? Weeks.THREE
            : Weeks.weeks(weekCount);

        int totalWeeks = Math.abs(weekPeriod.getWeeks());

        String totalSeconds;

        // Joda throws when the count does not fit in an int; for seconds that is past
        // 2,147,483,647, about 68 years, and the row then shows the not-available text.
        try {
            int tmp = Math.abs(
                Seconds.secondsBetween(birthDt, todayDt).getSeconds());

            totalSeconds = DateHelper.formatNumber(tmp);

        } catch (Exception ex) {
            totalSeconds =
               getResources().getString(R.string.not_available);
        }

        String totalMinutes;

        // Minutes overflow the int range only for spans of roughly four thousand years, caught the
        // same way.
        try {
            int tmp = Math.abs(
                Minutes.minutesBetween(birthDt, todayDt).getMinutes());

            totalMinutes = DateHelper.formatNumber(tmp);

        } catch (Exception ex) {
            totalMinutes =
               getResources().getString(R.string.not_available);
        }

        // Its period is measured from nowDt, the current date, not from todayDt, so a "today"
        // chosen by the user does not change this section.
        DateTime nextBirthdate = DateHelper.nextAnniversary(birthDt);

        DateTime nowDt = DateHelper.currentDate();

        // Periods below run from the earlier to the later date.
        DateTime fromDt = todayDt;
        DateTime toDt = birthDt;

        if (todayDt.isAfter(birthDt)) {
            DateTime tmp = toDt;
            toDt = fromDt;
            fromDt = tmp;
        }

        // yearInterval and interval below are built the same way; the first supplies the
        // total-years row, the second the years/months/days text views.
        Period yearInterval = new Period(fromDt,
            toDt, PeriodType.yearMonthDayTime());

        int years = Math.abs(yearInterval.getYears());

        Period interval = new Period(fromDt,
            toDt, PeriodType.yearMonthDayTime());

        int tmp = Math.abs(interval.getYears());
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

        // With years removed, whole years fold into months: 2 years and 3 months reads as 27
        // months.
        interval = new Period(fromDt, toDt,
            PeriodType.yearMonthDayTime().withYearsRemoved());

        tmp = Math.abs(interval.getMonths());
        int months2 = tmp;

        tmp = Math.abs(interval.getDays());
        int days2 = tmp;

        int hours2 = Math.abs(
            interval.getHours());

        TextView monthsTv2 = (TextView) view.findViewById(
            R.id.period_months_tv);

        TextView daysTv2 = (TextView) view.findViewById(
            R.id.period_months_days_tv);

        TextView hoursTv = (TextView) view.findViewById(
            R.id.period_months_hours_tv);

        monthsTv2.setText(DateHelper.formatNumber(months2));
        daysTv2.setText(DateHelper.formatNumber(days2));
        hoursTv.setText(DateHelper.formatNumber(hours2));

        // Weeks absorb all whole weeks, days keep the remainder, and minutes is only the minute
        // field of the time part (0 to 59); hours are not shown in this section.
        interval = new Period(fromDt, toDt,
            PeriodType.yearWeekDayTime().withYearsRemoved());

        int weeks = interval.getWeeks();
        weeks = Math.abs(weeks);

        int days3 = interval.getDays();
        days3 = Math.abs(days3);

        int minute3 = interval.getMinutes();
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

        interval = new Period(nowDt,
            nextBirthdate, PeriodType.yearMonthDayTime());

        tmp = Math.abs(interval.getMonths());

        int months4 = tmp;

        tmp = Math.abs(interval.getDays());
        int days4 = tmp;

        // The view bound to the total-days id gets the day count and the one bound to the
        // total-months id gets the month count.
        TextView nextAnniversMonthTv = (TextView) view.findViewById(
            R.id.next_birthday_total_days_tv);

        TextView nextAnniversDaysTv = (TextView) view.findViewById(
            R.id.next_birthday_total_months_tv);

        nextAnniversMonthTv.setText(DateHelper.formatNumber(days4));
        nextAnniversDaysTv.setText(DateHelper.formatNumber(months4));

        // Rows appear in the order added: years, months, weeks, days, hours, minutes, seconds.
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
        recyclerView.setLayoutManager(
            new LinearLayoutManager(requireContext()));

        // A new adapter on each call replaces the whole previous list.
        RecyclerView.Adapter adapter =
                            new ResultAdapter(items);

        recyclerView.setAdapter(adapter);

    } // showTotals();

    /**
     * Builds eleven rows, the anniversary from nextAnniversary(todayDt) followed by the ten after
     * it, each keyed by the medium date with the long date as its value.
     */
    public final void showUpcomingBirthdays(View view,
        DateTime todayDt) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(
            R.id.upcoming_birthday_recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(
            new LinearLayoutManager(requireContext()));

        ArrayList<ResultItem> items = new ArrayList<>();

        DateTime dt = DateHelper.nextAnniversary(todayDt);

        String key = DateHelper.formatMediumDate(dt);
        String value = DateHelper.formatLongDate(dt);

        items.add(new ResultItem(key, value));
        int no_of_years = 10;

        for (int i = 0; i < no_of_years; i++) {

            // plusYears from 29 February lands on 28 February in a common year, and later
            // plusYears keep the 28th, so the check below adds the day back in each leap year; the
            // next step then clamps back to the 28th.
            dt = dt.plusYears(1);

            // A 29 February birthday falls on 29 February again in leap years.
            if (todayDt.year().isLeap()
                    && todayDt.getDayOfMonth() == 29
                    && todayDt.getMonthOfYear() == 2
                    && dt.year().isLeap()) {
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

    /**
     * Dispatches on the clicked view's id; any id not listed is ignored.
     */
    @Override
    public final void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.calculate_btn) {
            // The root view is passed on so showTotals and showUpcomingBirthdays can find their
            // views in it.
            View v = getView();

            boolean result = false;

            String birthDateString = birthDateEt.getText()
                         .toString();

            String todayDateString = todayDateEt.getText()
                         .toString();

            // The today field is checked only when the birth field is valid, so at most one error
            // is shown; both errors use the invalid-birthday text.
            if (!DateHelper.isValidDate(birthDateString)) {
                String msg = getResources().getString(
                          R.string.invalid_birthday);

                birthDateEt.setError(msg);
                birthDateEt.requestFocus();

            } else {
                birthDateEt.setError(null);

                if (DateHelper.isValidDate(todayDateString)) {
                    todayDateEt.setError(null);

                    DateTime birthDt =
                        DateHelper.parseDate(birthDateString)
                                  .withTime(birthHour,
                                     birthMinute, 0, 0);

                    DateTime todayDt =
                        DateHelper.parseDate(todayDateString)
                                  .withTime(todayHour,
                                     todayMinute, 0, 0);

                    // The day-of-week label is set before the ignore-time step alters birthDt.
                    birthdayOfWeekTv.setText(
                        DateHelper.formatLongDate(birthDt));

                    // Ignoring time counts the today date as a full day: birth moves to the start
                    // of its day and today to the start of the next day, so equal dates give 1 day
                    // and 24 hours.
                    if (ignoreTimeCheckBox.isChecked()) {
                        birthDt = birthDt.withTimeAtStartOfDay();
                        todayDt = todayDt.plusDays(1)
                                         .withTimeAtStartOfDay();
                    }

                    showTotals(v, todayDt, birthDt);

                    // At this point the upcoming list is built from the birth date rather than
                    // from today.
                    showUpcomingBirthdays(v, birthDt);

                    result = true;

                } else {

                    String msg = getResources().getString(
                              R.string.invalid_birthday);

                    todayDateEt.setError(msg);
                    todayDateEt.requestFocus();
                }
            }

            // A failed check leaves calculated at its previous value.
            if (result) {
                calculated = true;
            }

        } else if (viewId == R.id.clear_btn) {
            View v = getView();

            DateTime todayDt = DateHelper.currentDate();

            // Each setText on a date field runs its DateTextWatcher first, so the day-of-week
            // labels are emptied after it.
            birthDateEt.setText("");
            birthdayOfWeekTv.setText("");
            todayDateEt.setText("");
            todayOfWeekTv.setText("");

            DateTime dt = DateHelper.currentDateTime();
            // Resets both sides' time and button labels to the current clock time.
            setBirthDate(dt);

            showTotals(v, todayDt, todayDt);
            showUpcomingBirthdays(v, todayDt);

            calculated = false;

        } else if (viewId == R.id.birth_calendar_btn) {
            // The picker opens on the date in the field when it parses, otherwise on the current
            // date.
            DateTime birthdate = DateHelper.currentDate();

            String birthDateString =
               birthDateEt.getText().toString();

            if (DateHelper.isValidDate(birthDateString)) {
                birthdate = DateHelper.parseDate(birthDateString);
            }

            // DatePickerDialog months are zero-based, so one is subtracted here and
            // DateSetListener adds it back.
            DatePickerDialog d = new DatePickerDialog(
                   requireContext(),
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
            int hour = birthHour;
            int minute = birthMinute;

            // 00:00 is taken as unset, so a stored midnight reopens the picker on the current
            // clock time.
            if (birthHour == 0 && birthMinute == 0) {

                Calendar cal = Calendar.getInstance();
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
            }

            TimePickerDialog t = new TimePickerDialog(
                requireContext(),
                new TimeSetListener(this, is24Hour, 1),
                hour,
                minute,
                is24Hour);

            t.show();

            return;

        } else if (viewId == R.id.today_calendar_btn) {
            DateTime todayDt = DateHelper.currentDate();

            String todayDateString =
               todayDateEt.getText().toString();

            if (DateHelper.isValidDate(todayDateString)) {
                todayDt = DateHelper.parseDate(todayDateString);
            }

            DatePickerDialog d = new DatePickerDialog(
                   requireContext(),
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
            int hour = todayHour;
            int minute = todayMinute;

            if (todayHour == 0 && todayMinute == 0) {
                Calendar cal = Calendar.getInstance();
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
            }

            TimePickerDialog t = new TimePickerDialog(
                requireContext(),
                new TimeSetListener(this, is24Hour, 0),
                hour,
                minute,
                is24Hour);

            t.show();

        } else {
            return;
        }

    } // onClick();

    /**
     * Sets both sides' hour, minute and time-button label from dt; the date fields are left as
     * they are.
     */
    public final void setBirthDate(DateTime dt) {

        birthHour = dt.getHourOfDay();
        birthMinute = dt.getMinuteOfHour();

        birthTimeButton.setText(DateHelper.formatTime(
                              dt, use24HourFormat));

        todayHour = dt.getHourOfDay();
        todayMinute = dt.getMinuteOfHour();

        todayTimeButton.setText(DateHelper.formatTime(
                              dt, use24HourFormat));

    } // setBirthDate();
}
