/*
 * Robolectric tests of the rules behind the calculator screens, each driven through CalcScreen.
 * They cover period breakdowns and their independence from date order, and the century leap-year
 * rule. They also check weekday counting with custom working days and an excluded end date, field
 * errors on bad dates, and the share button's toast and its hide setting.
 */
package app.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welberel.agecalculator.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the calculator jobs rest on: breakdowns, year length, weekday counting, errors. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {

    /**
     * Opens a fresh date span screen on each call, so every run starts from the default fields;
     * the checkbox is set before typing and calculating.
     */
    private static String[] spanResults(String start, String end, boolean ignoreTime) {
        CalcScreen s = new CalcScreen(R.id.nav_date_calc);
        ((CheckBox) s.view(R.id.ignore_time_checkbox)).setChecked(ignoreTime);
        s.type(R.id.start_date_et, start).type(R.id.end_date_et, end).click(R.id.calculate_btn);
        int[] ids = {R.id.years_tv, R.id.months_tv, R.id.weeks_tv, R.id.days_tv, R.id.period_years_days_tv,
                R.id.period_months_tv, R.id.period_week_days_tv};
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) out[i] = s.text(ids[i]);
        return out;
    }

    @Test
    public void periodBreakdownsIgnoreDateOrderAndIgnoreTimeCountsTheEndDay() {
        // From 02/29/2024, 366 days reach 03/01/2025 and 30 more reach 03/31, giving 396 days, or
        // 56 weeks and 4 days. That is 13 months, or 1 year, 1 month and 3 days (to 02/28, 03/28,
        // then 03/31).
        String[] forward = spanResults("02/29/2024", "03/31/2025", false);
        // Years, months, weeks, days; then days of the year breakdown, months of the month one, days of the week one.
        assertEquals("[1, 13, 56, 396, 3, 13, 4]", java.util.Arrays.toString(forward));
        // Swapping start and end must give the same seven values.
        assertEquals(java.util.Arrays.toString(forward), java.util.Arrays.toString(spanResults("03/31/2025", "02/29/2024", false)));
        // With time ignored, the end day is counted too, so 396 becomes 397.
        assertEquals("397", spanResults("02/29/2024", "03/31/2025", true)[3]);
    }

    @Test
    public void leapYearLengthFollowsTheCenturyRule() {
        CalcScreen s = new CalcScreen(R.id.nav_leap_year);
        // 2100 is divisible by 100 but not by 400, so it has 365 days; 2000 is divisible by 400,
        // so it has 366.
        String[][] cases = {{"2100", "2100 is not a leap year", "365"}, {"2000", "2000 is a leap year", "366"}};
        for (String[] c : cases) {
            // There is no calculate click here: the result must follow the typed year on its own.
            s.type(R.id.year_et, c[0]);
            assertEquals(c[1], s.text(R.id.leap_year_result));
            assertEquals("Total days in " + c[0] + ": " + c[2], s.text(R.id.total_days));
        }
    }

    @Test
    public void workingDaysWithoutEndDateAndWithOtherWorkingDaysIsRemembered() {
        CalcScreen s = new CalcScreen(R.id.nav_working_days);
        ((CheckBox) s.view(R.id.end_date_checkbox)).setChecked(false);
        // Unchecking the end-date box writes false to pref_check_include_end_date straight away.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("pref_check_include_end_date", true));
        ((CheckBox) s.view(R.id.monday_cb)).setChecked(false);
        ((CheckBox) s.view(R.id.saturday_cb)).setChecked(true);
        // Dec 1, 2026 is a Tuesday. Without the end date the span is Dec 1 to Dec 15, which is 15
        // days, here with Monday off and Saturday on.
        s.type(R.id.start_date_et, "12/01/2026").type(R.id.end_date_et, "12/16/2026").click(R.id.calculate_btn);
        assertEquals("2", s.text(R.id.wednesday_tv));
        assertEquals("11", s.text(R.id.working_days)); // Tue 3, Wed 2, Thu 2, Fri 2, Sat 2
        assertEquals("4", s.text(R.id.non_working_days)); // Sun 2, Mon 2

        // With start equal to end and the end day excluded, no day is left to count.
        s.type(R.id.end_date_et, "12/01/2026").click(R.id.calculate_btn);
        assertEquals("0", s.text(R.id.tuesday_tv));
        assertEquals("0", s.text(R.id.working_days));

        // A newly opened screen reads the stored preference back into its checkbox.
        assertFalse(((CheckBox) new CalcScreen(R.id.nav_working_days).view(R.id.end_date_checkbox)).isChecked());
    }

    /**
     * Clicks calculate, then expects the field's error text and an unchanged result view, so a bad
     * date must stop the calculation.
     */
    private static void assertError(CalcScreen s, int field, int resultView, String resultBefore) {
        s.click(R.id.calculate_btn);
        assertEquals("Invalid date", String.valueOf(((TextView) s.view(field)).getError()));
        assertEquals(resultBefore, s.text(resultView));
    }

    @Test
    public void invalidDatesShowTheFieldErrorAndNoResult() {
        CalcScreen age = new CalcScreen(R.id.nav_age);
        age.type(R.id.birth_date_et, "02/30/2020");
        // 02/30/2020 names a day that does not exist; the age result keeps its initial 0.
        assertError(age, R.id.birth_date_et, R.id.period_years_tv, "0");
        // 13 is not a month in MM/dd/yyyy. The birth field, now valid, must lose its earlier
        // error.
        age.type(R.id.birth_date_et, "03/15/1990").type(R.id.today_date_et, "13/01/2026");
        assertError(age, R.id.today_date_et, R.id.period_years_tv, "0");
        assertNull(((TextView) age.view(R.id.birth_date_et)).getError());

        CalcScreen span = new CalcScreen(R.id.nav_date_calc);
        span.type(R.id.start_date_et, "02/30/2020");
        assertError(span, R.id.start_date_et, R.id.days_tv, "");
        span.type(R.id.start_date_et, "02/20/2020").type(R.id.end_date_et, "1");
        assertError(span, R.id.end_date_et, R.id.days_tv, "");

        CalcScreen shift = new CalcScreen(R.id.nav_date_manipulation);
        shift.type(R.id.today_et, "02/30/2020");
        assertError(shift, R.id.today_et, R.id.new_date, "");

        CalcScreen weekday = new CalcScreen(R.id.nav_weekday);
        // The weekday result may already hold text, so its value before the bad input is what must
        // stay.
        String before = weekday.text(R.id.week_day_result);
        weekday.type(R.id.today_et, "02/30/2020");
        assertError(weekday, R.id.today_et, R.id.week_day_result, before);

        CalcScreen work = new CalcScreen(R.id.nav_working_days);
        work.type(R.id.start_date_et, "02/30/2020");
        assertError(work, R.id.start_date_et, R.id.working_days, "");
        // An empty end date counts as invalid on the working days screen.
        work.type(R.id.start_date_et, "02/20/2020").type(R.id.end_date_et, "");
        assertError(work, R.id.end_date_et, R.id.working_days, "");
    }

    @Test
    public void shareButtonAsksForAResultOrIsHiddenBySetting() {
        CalcScreen shift = new CalcScreen(R.id.nav_date_manipulation);
        // The add and subtract screen shows the toast when nothing has been calculated yet.
        shift.click(R.id.fab_share);
        assertEquals("Please calculate a result first", ShadowToast.getTextOfLatestToast());

        // Written before the next screen opens, so that screen hides its share button.
        CalcScreen.pref("pref_show_share_button", false);
        assertNotEquals(View.VISIBLE, new CalcScreen(R.id.nav_weekday).view(R.id.fab_share).getVisibility());
    }
}
