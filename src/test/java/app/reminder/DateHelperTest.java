/*
 * Plain JUnit tests of DateHelper, whose constructor sets a pattern shared by its static methods.
 * They cover parsing and validity in the pattern's field order, building and formatting with its
 * separator, and the next-anniversary rule. Each test resets the pattern afterwards.
 */
package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;

public class DateHelperTest {

    @After
    public void resetPattern() {
        // The pattern is static, so leaving another one in place would change tests that run
        // later.
        new DateHelper("MM/dd/yyyy");
    }

    @Test
    public void parsesInThePatternOrderWithAnySeparator() {
        new DateHelper("dd/MM/yyyy");
        DateTime date = DateHelper.parseDate("15/03/1990");
        assertEquals(new LocalDate(1990, 3, 15), date.toLocalDate());
        // Any of these separators is accepted, but the field order must match: 03/15/1990 fails
        // under dd/MM because 15 is not a month.
        assertTrue(DateHelper.isValidDate("15.03.1990"));
        assertTrue(DateHelper.isValidDate("15-03-1990"));
        assertFalse(DateHelper.isValidDate("03/15/1990"));

        new DateHelper("MM/dd/yyyy");
        assertEquals(new LocalDate(1990, 3, 15), DateHelper.parseDate("03/15/1990").toLocalDate());
        assertFalse(DateHelper.isValidDate("15/03/1990"));
    }

    @Test
    public void refusesInvalidInput() {
        new DateHelper("MM/dd/yyyy");
        assertFalse(DateHelper.isValidDate(""));
        assertFalse(DateHelper.isValidDate("02/31/2020"));
        assertFalse(DateHelper.isValidDate("ab/cd/efgh"));
    }

    @Test
    public void buildsAndFormatsInThePatternOrderAndSeparator() {
        new DateHelper("dd.MM.yyyy");
        DateTime date = DateHelper.buildDate(2024, 3, 5);
        assertEquals(new LocalDate(2024, 3, 5), date.toLocalDate());
        assertEquals("05.03.2024", DateHelper.formatLocalDate(date));
        // The placeholder has one # per digit and keeps the pattern's separator.
        assertEquals("##.##.####", DateHelper.getPlaceholderPattern());

        new DateHelper("MM-dd-yyyy");
        assertEquals("03-05-2024", DateHelper.formatLocalDate(DateHelper.buildDate(2024, 3, 5)));
    }

    @Test
    public void nextAnniversaryIsTodayOrLater() {
        LocalDate today = new LocalDate();
        LocalDate later = today.plusDays(10);
        LocalDate earlier = today.minusDays(10);
        assertEquals(later, anniversary(later.minusYears(30)));
        assertEquals(earlier.plusYears(1), anniversary(earlier.minusYears(30)));
        // A birthday that falls today returns today, not next year.
        assertEquals(today, anniversary(today.minusYears(30)));
    }

    @Test
    public void leapDayFallsOnTheLastOfFebruaryInOtherYears() {
        // For a Feb 29 birth, the next anniversary is Feb 29 in a leap year and Feb 28 otherwise.
        LocalDate next = anniversary(new LocalDate(2000, 2, 29));
        boolean leap = next.year().isLeap();
        assertEquals(2, next.getMonthOfYear());
        assertEquals(leap ? 29 : 28, next.getDayOfMonth());
    }

    private static LocalDate anniversary(LocalDate birth) {
        return DateHelper.nextAnniversary(birth.toDateTimeAtStartOfDay()).toLocalDate();
    }
}
