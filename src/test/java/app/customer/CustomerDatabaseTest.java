/*
 * Robolectric tests of CustomerDatabase. Rows go straight into its customer table with birth dates
 * in day-first form, then are read back through getCustomer, getSortedCustomers and
 * getBirthdayCustomers. Setup fixes the MM/dd/yyyy pattern and opens the database, and each test
 * closes it afterwards.
 */
package app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.reminder.DateHelper;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerDatabaseTest {
    private CustomerDatabase database;

    @Before
    public void setUp() {
        // Sets the shared DateHelper pattern before the database is used, so the run does not
        // depend on a pattern left by another test.
        new DateHelper("MM/dd/yyyy");
        database = new CustomerDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Writes a row with plain ContentValues instead of a CustomerDatabase method, and returns the
     * new row id, or -1 if the insert fails.
     */
    private long insert(String name, String birthDate, String event) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("BirthDate", birthDate);
        values.put("EventName", event);
        long id = db.insert("customer", null, values);
        db.close();
        return id;
    }

    private static String dayFirst(LocalDate date) {
        // Stored birth dates use DateHelper.dayFirstFormat; getCustomer must read them back as the
        // same date.
        return DateHelper.dayFirstFormat.format(date.toDate());
    }

    private List<String> names(String field, String order) {
        List<String> names = new ArrayList<>();
        for (Object entry : database.getSortedCustomers(field, order)) {
            // Each sorted entry is cast to BirthdayEntry; any other type fails the cast.
            names.add(((BirthdayEntry) entry).name);
        }
        return names;
    }

    @Test
    public void rowsReadBackSortedByEachField() throws ParseException {
        LocalDate today = new LocalDate();
        // Anna: oldest, birthday in 10 days; bob: youngest, birthday in 100 days; Carl in 50 days.
        LocalDate anna = today.plusDays(10).minusYears(40);
        LocalDate bob = today.plusDays(100).minusYears(5);
        LocalDate carl = today.plusDays(50).minusYears(20);
        long annaId = insert("Anna", dayFirst(anna), "Birthday");
        insert("bob", dayFirst(bob), "Anniversary");
        insert("Carl", dayFirst(carl), "Custom");

        Customer read = database.getCustomer((int) annaId);
        assertEquals("Anna", read.customerName);
        assertEquals(anna.toDate(), read.birthDate);
        assertEquals("Birthday", read.eventName);

        // Name order ignores case, so lowercase bob sits between Anna and Carl.
        assertEquals(List.of("Anna", "bob", "Carl"), names("Name", "asc"));
        assertEquals(List.of("Carl", "bob", "Anna"), names("Name", "desc"));
        assertEquals(List.of("Anna", "Carl", "bob"), names("BirthDate", "asc"));
        assertEquals(List.of("bob", "Carl", "Anna"), names("BirthDate", "desc"));
        // Age ascending puts the youngest first, the reverse of BirthDate ascending.
        assertEquals(List.of("bob", "Carl", "Anna"), names("Age", "asc"));
        assertEquals(List.of("Anna", "Carl", "bob"), names("Age", "desc"));
        assertEquals(List.of("Anna", "Carl", "bob"), names("UpcomingBirthDay", "asc"));
        assertEquals(List.of("bob", "Carl", "Anna"), names("UpcomingBirthDay", "desc"));
        // Event names sort as text: Anniversary, Birthday, Custom.
        assertEquals(List.of("bob", "Anna", "Carl"), names("EventName", "asc"));
        assertEquals(List.of("Carl", "Anna", "bob"), names("EventName", "desc"));
    }

    @Test
    public void dayMonthAndWeekdaySortOnTheBirthDate() {
        insert("March20", "20/03/1990", "Birthday");
        insert("March5", "05/03/1995", "Birthday");
        insert("January31", "31/01/1980", "Birthday");
        // Month and Day use only that part of the date, so the year plays no part; Day ascending
        // gives 5, 20, 31.
        assertEquals(List.of("January31", "March5", "March20"), names("Month", "asc"));
        assertEquals(List.of("March20", "March5", "January31"), names("Month", "desc"));
        assertEquals(List.of("March5", "March20", "January31"), names("Day", "asc"));
        assertEquals(List.of("January31", "March20", "March5"), names("Day", "desc"));
        // 20/03/1990 Tuesday (2), 05/03/1995 Sunday (7), 31/01/1980 Thursday (4).
        assertEquals(List.of("March20", "January31", "March5"), names("Weekday", "asc"));
        assertEquals(List.of("March5", "January31", "March20"), names("Weekday", "desc"));
    }

    @Test
    public void birthdayCustomersKeepOnlyTodaysMonthAndDay() {
        LocalDate today = new LocalDate();
        insert("Today", dayFirst(today.minusYears(30)), "Birthday");
        insert("Tomorrow", dayFirst(today.plusDays(1).minusYears(30)), "Birthday");
        insert("Broken", "not a date", "Birthday");
        // Only Today matches today's month and day; the unparsable row is skipped rather than
        // raising an error.
        List<?> customers = database.getBirthdayCustomers();
        assertEquals(1, customers.size());
        assertEquals("Today", ((Customer) customers.get(0)).customerName);
        // Age counts whole years, so it is 30 on the birthday itself.
        assertEquals(30, ((Customer) customers.get(0)).getAge());
        // The list still loads, without the row whose date does not parse.
        assertEquals(List.of("Today", "Tomorrow"), names("Name", "asc"));
    }

    @Test
    public void unparseableStoredDateThrows() {
        long id = insert("Broken", "not a date", "Birthday");
        // Unlike the list readers, getCustomer passes the parse failure on to the caller.
        assertThrows(ParseException.class, () -> database.getCustomer((int) id));
    }
}
