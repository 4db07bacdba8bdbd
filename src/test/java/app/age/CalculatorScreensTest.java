/*
 * Robolectric tests that drive each calculator screen like a user through CalcScreen. They check
 * the shown texts, the result lists held by adapter.ResultAdapter, the picker dialogs, the clear
 * buttons and the screenshot share. Dates are typed in the MM/dd/yyyy pattern that CalcScreen
 * sets. Values that depend on the current day are computed in the test with Joda-Time instead of
 * being fixed.
 */
package app.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.welberel.agecalculator.pro.R;

import model.ResultItem;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;

/** One test per calculator job, each on its screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorScreensTest {

    /**
     * Reads the rows straight from the RecyclerView's adapter, so no layout pass is needed; the
     * cast fails if the view holds another adapter type.
     */
    private static List<ResultItem> rows(CalcScreen s, int id) {
        return ((adapter.ResultAdapter) ((RecyclerView) s.view(id)).getAdapter()).items;
    }

    @Test
    public void ageShowsPeriodTotalsAndUpcomingBirthdays() {
        CalcScreen s = new CalcScreen(R.id.nav_age);
        // The weekday line fills while the date is typed, before calculate is clicked.
        s.type(R.id.birth_date_et, "03/15/1990").type(R.id.today_date_et, "12/16/2026");
        assertEquals("Thursday", s.text(R.id.birthday_of_week_tv));
        s.click(R.id.calculate_btn);

        // 03/15/1990 to 12/16/2026: 36 years reach 03/15/2026, 9 more months reach 12/15/2026, and
        // 1 day reaches the end.
        assertEquals("36", s.text(R.id.period_years_tv));
        assertEquals("9", s.text(R.id.period_years_months_tv));
        assertEquals("1", s.text(R.id.period_years_days_tv));
        List<ResultItem> totals = rows(s, R.id.age_totals_recycler_view);
        assertEquals(7, totals.size());
        // Row 3 of the seven totals is the day count, shown with a grouping comma; row 0 repeats
        // the years.
        assertEquals("Total days", totals.get(3).key);
        assertEquals("13,425", totals.get(3).value);
        assertEquals("36", totals.get(0).value);

        // The next birthday is this year's March 15 unless that date has passed. A birthday that
        // falls today stays today, giving 0 months and 0 days to go.
        LocalDate next = new LocalDate(new LocalDate().getYear(), 3, 15);
        if (next.isBefore(new LocalDate())) next = next.plusYears(1);
        org.joda.time.Period toGo = new org.joda.time.Period(new LocalDate(), next, org.joda.time.PeriodType.yearMonthDay());
        assertEquals(String.valueOf(toGo.getMonths()), s.text(R.id.next_birthday_total_months_tv));
        assertEquals(String.valueOf(toGo.getDays()), s.text(R.id.next_birthday_total_days_tv));
        List<ResultItem> birthdays = rows(s, R.id.upcoming_birthday_recycler_view);
        // Eleven upcoming birthdays start from the next one, so row 10 falls ten years after it;
        // each row is keyed by date and valued by weekday.
        assertEquals(11, birthdays.size());
        assertEquals(next.plusYears(10).toString("MMM dd, yyyy"), birthdays.get(10).key);
        assertEquals(next.plusYears(10).dayOfWeek().getAsText(), birthdays.get(10).value);

        // Ignoring time counts the today date in full.
        ((CheckBox) s.view(R.id.ignore_time_checkbox)).setChecked(true);
        s.click(R.id.calculate_btn);
        assertEquals("13,426", rows(s, R.id.age_totals_recycler_view).get(3).value);
    }

    @Test
    public void agePickersFillFieldsAndClearResetsToToday() {
        CalcScreen s = new CalcScreen(R.id.nav_age);
        s.click(R.id.birth_calendar_btn);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2000, 0, 2);
        // DatePickerDialog counts months from zero, so month 0 is January and the field reads
        // 01/02/2000.
        CalcScreen.ok();
        assertEquals("01/02/2000", s.text(R.id.birth_date_et));
        assertEquals("Sunday", s.text(R.id.birthday_of_week_tv));
        s.click(R.id.birth_time_btn);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 5);
        CalcScreen.ok();
        // The time button itself shows the picked time in 12-hour form.
        assertEquals("07:05 AM", s.text(R.id.birth_time_btn));

        // Clear empties the birth date and puts the results back to 0, the totals list included.
        s.click(R.id.calculate_btn).click(R.id.clear_btn);
        assertEquals("", s.text(R.id.birth_date_et));
        assertEquals("0", s.text(R.id.period_years_tv));
        assertEquals("0", rows(s, R.id.age_totals_recycler_view).get(3).value);
    }

    @Test
    public void dateSpanShowsTotalsAndBreakdowns() {
        CalcScreen s = new CalcScreen(R.id.nav_date_calc);
        // 01/01/2020 10:00 to 03/15/2021 08:30 is 438 days and 22.5 hours. That gives 438×24+22 =
        // 10,534 hours, then ×60+30 = 632,070 minutes, then ×60 = 37,924,200 seconds.
        s.type(R.id.start_date_et, "01/01/2020").type(R.id.end_date_et, "03/15/2021");
        assertEquals("Wednesday", s.text(R.id.start_date_week_tv));
        s.click(R.id.start_time_btn);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 0);
        CalcScreen.ok();
        s.click(R.id.end_time_btn);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 30);
        CalcScreen.ok();
        s.click(R.id.calculate_btn);

        // The breakdowns read 1 year 2 months 13 days; 14 months 13 days 22 hours; and 62 weeks 4
        // days (438 = 62×7+4) with the spare 30 minutes.
        String[] expected = {"1", "14", "62", "438", "10,534", "632,070", "37,924,200", "1", "2", "13", "14", "13", "22", "62", "4", "30"};
        int[] ids = {R.id.years_tv, R.id.months_tv, R.id.weeks_tv, R.id.days_tv, R.id.hours_tv, R.id.minutes_tv, R.id.seconds_tv,
                R.id.period_years_tv, R.id.period_years_months_tv, R.id.period_years_days_tv,
                R.id.period_months_tv, R.id.period_months_days_tv, R.id.period_months_hours_tv,
                R.id.period_week_tv, R.id.period_week_days_tv, R.id.period_week_minutes_tv};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], s.text(ids[i]));
        }
    }

    @Test
    public void addSubtractShowsNewDateTimeAndWeekday() {
        CalcScreen s = new CalcScreen(R.id.nav_date_manipulation);
        s.type(R.id.today_et, "01/31/2026");
        assertEquals("Saturday", s.text(R.id.today_of_week_tv));
        s.click(R.id.start_time_btn);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 0);
        CalcScreen.ok();
        // The emptied hours field is taken as no hours, since the time stays 10:00.
        s.type(R.id.months_et, "1").type(R.id.days_et, "3").type(R.id.hours_et, "");
        // Jan 31 plus one month is Feb 28, and the expected Feb 25 is three days back from that,
        // so the switch click turns the days into a subtraction.
        s.click(R.id.switch_days).click(R.id.calculate_btn);

        assertEquals("Feb 25, 2026", s.text(R.id.new_date));
        assertEquals("10:00:0 AM", s.text(R.id.new_time));
        assertEquals("Wednesday", s.text(R.id.week_day));

        s.click(R.id.clear_btn);
        // Clear empties the inputs and all three result fields.
        for (int id : new int[]{R.id.today_et, R.id.months_et, R.id.days_et, R.id.new_date, R.id.new_time, R.id.week_day}) {
            assertEquals("", s.text(id));
        }
    }

    @Test
    public void weekdayShowsDayAndDayNumber() {
        CalcScreen s = new CalcScreen(R.id.nav_weekday);
        s.type(R.id.today_et, "07/04/2026").click(R.id.calculate_btn);
        assertEquals("Jul 04, 2026 is a Saturday", s.text(R.id.week_day_result));
        // 31+28+31+30+31+30 = 181 days to the end of June, plus 4 gives day 185.
        assertEquals("Day number 185 of the year", s.text(R.id.day_number));
    }

    @Test
    public void leapYearShowsLengthStepsAndListsLeapYears() {
        CalcScreen s = new CalcScreen(R.id.nav_leap_year);
        s.type(R.id.year_et, "2024");
        assertEquals("2024 is a leap year", s.text(R.id.leap_year_result));
        assertEquals("Total days in 2024: 366", s.text(R.id.total_days));
        // The arrows step the year by one and refresh the result at once: right to 2025, then left
        // twice to 2023.
        s.click(R.id.img_right_arrow);
        assertEquals("2025", s.text(R.id.year_et));
        assertEquals("Total days in 2025: 365", s.text(R.id.total_days));
        s.click(R.id.img_left_arrow).click(R.id.img_left_arrow);
        assertEquals("2023 is not a leap year", s.text(R.id.leap_year_result));

        // Counts the leap years from this year to 100 years on, both ends included, with the 4,
        // 100 and 400 rule; the list must hold that many rows.
        int year = new LocalDate().getYear(), leapYears = 0;
        for (int y = year; y <= year + 100; y++) {
            if (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)) leapYears++;
        }
        assertEquals(leapYears, ((RecyclerView) s.view(R.id.leap_year_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void workingDaysCountsEachWeekdayAndSplitsTotals() {
        CalcScreen s = new CalcScreen(R.id.nav_working_days);
        // Dec 1 to Dec 16, 2026 is 16 days with both ends: three Tuesdays, three Wednesdays and
        // two of each other weekday.
        s.type(R.id.start_date_et, "12/01/2026").type(R.id.end_date_et, "12/16/2026").type(R.id.non_working_days_et, "2");
        s.click(R.id.calculate_btn);
        assertEquals("3", s.text(R.id.wednesday_tv));
        assertEquals("2", s.text(R.id.monday_tv));
        assertEquals("2", s.text(R.id.sunday_tv));
        // The counts fit Monday to Friday as working days. That gives 12 working days against 4
        // weekend days, and the 2 typed non-working days move over to make 10 and 6.
        assertEquals("10", s.text(R.id.working_days));
        assertEquals("6", s.text(R.id.non_working_days));

        // An end before the start counts the same days, both ends included.
        s.type(R.id.start_date_et, "12/16/2026").type(R.id.end_date_et, "12/01/2026").click(R.id.calculate_btn);
        assertEquals("3", s.text(R.id.wednesday_tv));
        assertEquals("2", s.text(R.id.monday_tv));
        assertEquals("10", s.text(R.id.working_days));
    }

    @Test
    public void shareSendsScreenshotOnlyAfterAResult() {
        CalcScreen s = new CalcScreen(R.id.nav_age);
        s.click(R.id.fab_share);
        assertEquals("Please calculate a result first", ShadowToast.getTextOfLatestToast());
        // Without a result, no chooser is started.
        assertNull(shadowOf(s.activity).getNextStartedActivity());

        s.type(R.id.birth_date_et, "03/15/1990").click(R.id.calculate_btn).click(R.id.fab_share);
        // After a result, the share starts an ACTION_CHOOSER that wraps a send intent. Its stream
        // is a FileProvider content URI for the screenshot written to the cache's images folder.
        Intent chooser = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.welberel.agecalculator.pro.fileprovider/shared_images/image.png", uri.toString());
        assertTrue(new java.io.File(s.activity.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        CalcScreen s = new CalcScreen(R.id.nav_about);
        // The title joins the app name and its version.
        assertEquals("Age & Date Calculator 3.1", s.text(R.id.title));
    }
}
