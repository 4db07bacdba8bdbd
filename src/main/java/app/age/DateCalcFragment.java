/*
 * Computes the span between two dates with times, typed or picked, and shows it both as totals in
 * several units and as broken-down periods. onCreateView wires the fields, buttons and helper
 * listeners. The date, time and text listeners write straight into this fragment's public fields,
 * and onClick reads those fields back when calculating. The four hour/minute fields carry the
 * chosen times from the time pickers to the calculation.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welberel.agecalculator.pro.R;

import util.AppUtils;
import util.ShareClickListener;
import app.reminder.DateHelper;

import org.joda.time.Seconds;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Period;

import org.joda.time.PeriodType;

import java.util.Calendar;

public class DateCalcFragment extends BaseCalcFragment implements View.OnClickListener
{
    /**
     * DateFieldSetListener sends this mode to the end field and any other value to the start
     * field; the text watchers use the opposite numbering, where 0 is the start field.
     */
    public static final int DEFAULT_MODE = 0;

    public EditText startDateEt;

    public EditText endDateEt;

    public TextView startWeekTv;

    public TextView endWeekTv;

    public Button startTimeBtn;

    public Button endTimeBtn;

    public CheckBox ignoreTimeCheckBox;

    /**
     * Set by resetTimes and TimeFieldSetListener; onClick applies these four values to the parsed
     * dates on calculate.
     */
    public int startHour = 0;

    public int startMinute = 0;

    public int endHour = 0;

    public int endMinute = 0;

    /**
     * Read once in onCreateView, so a changed preference applies from the next view creation.
     */
    public boolean use24HourFormat;

    /**
     * Set true after a successful calculation and false on clear.
     */
    public boolean resultsShown = false;

    public ScrollView scrollView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_date_calculator, container, false);
        // Pickers and time buttons format times with this flag.
        this.use24HourFormat = is24HourFormat();

        // One instant is captured and shared by the end field, its weekday line, resetTimes and
        // the checkbox listener, so they all agree.
        DateTime current = DateHelper.currentDateTime();

        ScrollView sv = (ScrollView) rootView.findViewById(R.id.scroll_view);
        this.scrollView = sv;

        startDateEt = (EditText) rootView.findViewById(R.id.start_date_et);
        startDateEt.setHint(DateHelper.upperPattern);
        startDateEt.addTextChangedListener(new MaskedInputWatcher(DateHelper.getPlaceholderPattern()));

        endDateEt = (EditText) rootView.findViewById(R.id.end_date_et);
        endDateEt.setHint(DateHelper.upperPattern);
        // The end field is filled before either watcher is attached, so the mask does not act on
        // it. That is also why its weekday line is set by hand two lines below.
        endDateEt.setText(DateHelper.formatLocalDate(current));
        endDateEt.addTextChangedListener(new MaskedInputWatcher(DateHelper.getPlaceholderPattern()));

        endWeekTv = (TextView) rootView.findViewById(R.id.end_date_week_tv);
        endWeekTv.setText(DateHelper.formatLongDate(current));

        startWeekTv = (TextView) rootView.findViewById(R.id.start_date_week_tv);

        Button b = (Button) rootView.findViewById(R.id.start_date_calendar_btn);
        b.setOnClickListener(this);

        b = (Button) rootView.findViewById(R.id.end_date_calendar_btn);
        b.setOnClickListener(this);

        b = (Button) rootView.findViewById(R.id.calculate_btn);
        b.setOnClickListener(this);

        b = (Button) rootView.findViewById(R.id.clear_btn);
        b.setOnClickListener(this);

        this.startTimeBtn = (Button) rootView.findViewById(R.id.start_time_btn);
        startTimeBtn.setOnClickListener(this);

        this.endTimeBtn = (Button) rootView.findViewById(R.id.end_time_btn);
        endTimeBtn.setOnClickListener(this);
        // Must run after both time buttons are assigned, because it writes their labels.
        resetTimes(current);

        this.ignoreTimeCheckBox = (CheckBox) rootView.findViewById(R.id.ignore_time_checkbox);
        ignoreTimeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, current, 1));
        // The listener is attached first so a stored true changes the box and fires it. A stored
        // false leaves the box unchanged and fires nothing.
        ignoreTimeCheckBox.setChecked(getBooleanPref("pref_check_ignore_time"));

        // Mode 0 makes the watcher update the start field's weekday and error, and 1 the end
        // field's.
        startDateEt.addTextChangedListener(new ErrorClearingWatcher(this, 0));
        endDateEt.addTextChangedListener(new ErrorClearingWatcher(this, 1));

        FloatingActionButton fab = rootView.findViewById(R.id.fab_share);
        fab.setOnClickListener(new ShareClickListener(4, this));
        AppUtils.setTooltipText(fab, fab.getContentDescription());

        // Hidden only when the preference has been turned off; a missing key keeps the button
        // shown.
        if(!isShareButtonShown())
        {
            fab.hide();
        }

        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.start_date_calendar_btn:
            DateTime currDate1 = DateHelper.currentDate();
            String currDateStr1 = startDateEt.getText().toString();
            if(DateHelper.isValidDate(currDateStr1)) currDate1 = DateHelper.parseDate(currDateStr1);
            // The dialog opens on the field's date if it parses, otherwise today. Joda months are
            // 1-based and the picker's 0-based, so March (3) is passed as 2. Listener mode 1
            // routes the result to the start field.
            DatePickerDialog dialog = new DatePickerDialog(requireContext(), new DateFieldSetListener(this, 1), currDate1.getYear(),
                    currDate1.getMonthOfYear() - 1, currDate1.getDayOfMonth());
            dialog.getDatePicker().setFirstDayOfWeek(getFirstDayOfWeek());
            dialog.show();
            break;
        case R.id.end_date_calendar_btn:
            DateTime currDate2 = DateHelper.currentDate();
            String currDateStr2 = endDateEt.getText().toString();
            if(DateHelper.isValidDate(currDateStr2)) currDate2 = DateHelper.parseDate(currDateStr2);
            // Mode 0 (DEFAULT_MODE) routes the picked date to the end field.
            DatePickerDialog dialog2 = new DatePickerDialog(requireContext(), new DateFieldSetListener(this, 0), currDate2.getYear(),
                    currDate2.getMonthOfYear() - 1, currDate2.getDayOfMonth());
            dialog2.getDatePicker().setFirstDayOfWeek(getFirstDayOfWeek());
            dialog2.show();
            break;
        case R.id.calculate_btn:
            String startDateStr = startDateEt.getText().toString();
            String endDateStr = endDateEt.getText().toString();

            boolean validResult = true;

            // The end date is only checked once the start date is valid, so at most one error
            // shows at a time.
            if(!DateHelper.isValidDate(startDateStr))
            {
                startDateEt.setError(getResources().getString(R.string.invalid_date));
                startDateEt.requestFocus();
                validResult = false;
            }
            else
            {
                startDateEt.setError(null);

                if(!DateHelper.isValidDate(endDateStr))
                {
                    endDateEt.setError(getResources().getString(R.string.invalid_date));
                    endDateEt.requestFocus();
                    validResult = false;
                }
                else
                {
                    endDateEt.setError(null);
                }
            }

            if(validResult)
            {
                // Both dates get the stored times with seconds and milliseconds zeroed.
                DateTime startDate = DateHelper.parseDate(startDateStr).withTime(startHour, startMinute, 0, 0);
                DateTime endDate = DateHelper.parseDate(endDateStr).withTime(endHour, endMinute, 0, 0);

                startWeekTv.setText(DateHelper.formatLongDate(startDate));
                endWeekTv.setText(DateHelper.formatLongDate(endDate));

                // When time is ignored, the span runs from the start day's midnight to the
                // midnight after the end day, so both days count. For example, 1 March to 1 March
                // gives 1 day instead of 0.
                if(ignoreTimeCheckBox.isChecked())
                {
                    startDate = startDate.withTimeAtStartOfDay();
                    endDate = endDate.plusDays(1).withTimeAtStartOfDay();
                }

                // The weekday lines above were already set from the dates with their times, before
                // this adjustment.
                showResults(getView(), startDate, endDate);
            }

            if(validResult)
            {
                // Scrolls to the bottom so the freshly filled results are in view.
                scrollView.fullScroll(View.FOCUS_DOWN);
                resultsShown = true;
            }

            break;
        case R.id.clear_btn:
            View result = getView();
            DateTime currentDate = DateHelper.currentDate();

            // Each setText here fires that field's watchers.
            endDateEt.setText("");
            startDateEt.setText("");
            // The weekday lines are cleared after the fields because the watchers rewrite them on
            // every edit.
            endWeekTv.setText("");
            startWeekTv.setText("");
            resetTimes(DateHelper.currentDateTime());
            // Passing the same date twice makes every result zero.
            showResults(result, currentDate, currentDate);
            resultsShown = false;
            break;
        case R.id.start_time_btn:
            // 0:00 counts as unset and the picker opens at the current time, so a picked midnight
            // reopens at the current time.
            int startPickerHour = startHour;
            int startPickerMinute = startMinute;
            if(startHour == 0 && startMinute == 0)
            {
                final Calendar c = Calendar.getInstance();
                startPickerHour = c.get(Calendar.HOUR_OF_DAY);
                startPickerMinute = c.get(Calendar.MINUTE);
            }

            new TimePickerDialog(requireContext(), new TimeFieldSetListener(this, 0), startPickerHour, startPickerMinute, use24HourFormat).show();
            break;
        // Same rule as the start picker; listener mode 1 stores into the end time.
        case R.id.end_time_btn:
            int endPickerHour = endHour;
            int endPickerMinute = endMinute;
            if(endHour == 0 && endMinute == 0)
            {
                final Calendar c = Calendar.getInstance();
                endPickerHour = c.get(Calendar.HOUR_OF_DAY);
                endPickerMinute = c.get(Calendar.MINUTE);
            }

            new TimePickerDialog(requireContext(), new TimeFieldSetListener(this, 1), endPickerHour, endPickerMinute, use24HourFormat).show();
            break;
        }
    }

    /**
     * Sets both start and end to the same hour and minute of d and shows it on both buttons; the
     * date part of d is not stored.
     */
    public final void resetTimes(DateTime d)
    {
        startHour = d.getHourOfDay();
        startMinute = d.getMinuteOfHour();
        endHour = d.getHourOfDay();
        endMinute = d.getMinuteOfHour();

        startTimeBtn.setText(DateHelper.formatTime(d, use24HourFormat));
        endTimeBtn.setText(DateHelper.formatTime(d, use24HourFormat));
    }

    public final void showResults(View view, DateTime date1, DateTime date2)
    {
        // The day and hour totals are taken before the swap below, and Math.abs makes them
        // independent of argument order.
        int days = Math.abs(Days.daysBetween(date2, date1).getDays());

        int hours = Math.abs(Hours.hoursBetween(date2, date1).getHours());

        String seconds;
        try
        {
            // Joda throws when the count exceeds an int, which for seconds happens past about 68
            // years; the field then shows the not-available text.
            seconds = DateHelper.formatNumber(Math.abs(Seconds.secondsBetween(date2, date1).getSeconds()));
        }
        catch(Exception e)
        {
            seconds = getResources().getString(R.string.not_available);
        }

        String minutes;
        try
        {
            // Same guard for minutes, which overflow only after several thousand years.
            minutes = DateHelper.formatNumber(Math.abs(Minutes.minutesBetween(date2, date1).getMinutes()));
        }
        catch(Exception e)
        {
            minutes = getResources().getString(R.string.not_available);
        }

        // The periods below are built from the earlier date to the later one
        if(!date1.isBefore(date2))
        {
            DateTime temp = date1;
            date1 = date2;
            date2 = temp;
        }

        TextView yearsTv = view.findViewById(R.id.years_tv);
        TextView monthsTv = view.findViewById(R.id.months_tv);
        TextView daysTv = view.findViewById(R.id.days_tv);
        TextView hoursTv = view.findViewById(R.id.hours_tv);
        TextView minutesTv = view.findViewById(R.id.minutes_tv);
        TextView secondsTv = view.findViewById(R.id.seconds_tv);
        TextView weeksTv = view.findViewById(R.id.weeks_tv);

        // Full year/month/day/time breakdown, of which only years, months and days are shown. For
        // example, 15 Jan 2000 to 20 Mar 2023 gives 23 years, 2 months, 5 days.
        Period yearsInterval = new Period(date1, date2, PeriodType.yearMonthDayTime());
        String years = DateHelper.formatNumber(Math.abs(yearsInterval.getYears()));
        String monthsPart = DateHelper.formatNumber(Math.abs(yearsInterval.getMonths()));
        String daysPart = DateHelper.formatNumber(Math.abs(yearsInterval.getDays()));

        TextView periodYearsTv = view.findViewById(R.id.period_years_tv);
        TextView periodYearsMonthsTv = view.findViewById(R.id.period_years_months_tv);
        TextView periodYearsDaysTv = view.findViewById(R.id.period_years_days_tv);

        periodYearsTv.setText(years);
        periodYearsMonthsTv.setText(monthsPart);
        periodYearsDaysTv.setText(daysPart);

        // With years removed, whole years fold into months. For example, 15 Jan 2000 to 20 Mar
        // 2001 gives 14 months and 5 days, and the hours are the remainder past the last whole
        // day.
        Period monthsInterval = new Period(date1, date2, PeriodType.yearMonthDayTime().withYearsRemoved());
        int months = Math.abs(monthsInterval.getMonths());
        int days2 = Math.abs(monthsInterval.getDays());
        int hours2 = Math.abs(monthsInterval.getHours());

        TextView periodMonthsTv = view.findViewById(R.id.period_months_tv);
        TextView periodMonthsDaysTv = view.findViewById(R.id.period_months_days_tv);
        TextView periodMonthsHoursTv = view.findViewById(R.id.period_months_hours_tv);

        periodMonthsTv.setText(DateHelper.formatNumber(months));
        periodMonthsDaysTv.setText(DateHelper.formatNumber(days2));
        periodMonthsHoursTv.setText(DateHelper.formatNumber(hours2));

        // Weeks, then the leftover days. Hours are still a separate field but are not shown, so
        // the minutes are only the remainder within the hour. For example, 10 days 3 h 15 min
        // gives 1 week, 3 days, 15 minutes.
        Period weeksInterval = new Period(date1, date2, PeriodType.yearWeekDayTime().withYearsRemoved());
        int weeks = Math.abs(weeksInterval.getWeeks());
        int days3 = Math.abs(weeksInterval.getDays());
        int minutes2 = Math.abs(weeksInterval.getMinutes());

        TextView periodWeekTv = view.findViewById(R.id.period_week_tv);
        TextView periodWeekDaysTv = view.findViewById(R.id.period_week_days_tv);
        TextView periodWeekMinutesTv = view.findViewById(R.id.period_week_minutes_tv);

        periodWeekTv.setText(DateHelper.formatNumber(weeks));
        periodWeekDaysTv.setText(DateHelper.formatNumber(days3));
        periodWeekMinutesTv.setText(DateHelper.formatNumber(minutes2));

        // The summary row mixes sources: years come from the first period, months from the second
        // and weeks from the third, while days and hours are whole-span totals.
        yearsTv.setText(years);
        monthsTv.setText(DateHelper.formatNumber(months));
        weeksTv.setText(DateHelper.formatNumber(weeks));
        daysTv.setText(DateHelper.formatNumber(days));
        hoursTv.setText(DateHelper.formatNumber(hours));
        minutesTv.setText(minutes);
        secondsTv.setText(seconds);
    }
}
