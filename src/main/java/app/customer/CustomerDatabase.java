/*
 * Stores customers in one SQLite table and turns its rows into Customer and BirthdayEntry objects.
 * Birth dates are kept as text and parsed with DateHelper.dayFirstFormat on every read.
 * getSortedCustomers loads all rows and hands them to sortCustomers, which derives weekday, day,
 * month and days until the next anniversary for each and sorts them with CustomerComparator.
 * getBirthdayCustomers instead keeps only the rows whose birth month and day match today, and
 * getCustomer loads one row by id. Each method that reads rows opens and closes its own database
 * handle.
 */
package app.customer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Years;

import app.reminder.DateHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public final class CustomerDatabase extends SQLiteOpenHelper
{
    public CustomerDatabase(Context context)
    {
        // Database file name and schema version 1; raising the version runs onUpgrade.
        super(context, "AgeCalculator", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // BirthDate is read back as a string in day-first form, so rows must be written in that
        // format for their dates to parse.
        db.execSQL("CREATE TABLE customer(Id INTEGER PRIMARY KEY,Name TEXT,BirthDate DATE,EventName TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading drops the table with all its rows and recreates it empty with the same
        // columns.
        db.execSQL("DROP TABLE IF EXISTS customer");
        db.execSQL("CREATE TABLE customer(Id INTEGER PRIMARY KEY,Name TEXT,BirthDate DATE,EventName TEXT)");
    }

    public final ArrayList getSortedCustomers(String field, String order)
    {
        ArrayList customers = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM customer", null);

        // moveToFirst returns false on an empty table, giving an empty list.
        if (cursor.moveToFirst())
            do
            {
                String dateStr = cursor.getString(2);
                Date birthDate = null;

                try
                {
                    // An unparseable date leaves birthDate null, and sortCustomers leaves the row out.
                    birthDate = DateHelper.dayFirstFormat.parse(dateStr);
                }
                catch (ParseException e)
                {
                    // Ignore parse errors
                }

                Customer customer = new Customer();
                // Columns are read by position in SELECT * order: Id, Name, BirthDate, EventName.
                customer.customerId = Integer.parseInt(cursor.getString(0));
                customer.customerName = cursor.getString(1);
                customer.birthDate = birthDate;
                customer.eventName = cursor.getString(3);

                customers.add(customer);
            }
            while (cursor.moveToNext());

        // Both the cursor and the database are closed before sorting, since sortCustomers only
        // works on the list.
        cursor.close();
        db.close();

        return this.sortCustomers(customers, field, order);
    }

    public final Customer getCustomer(int customerId) throws ParseException
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = this.getReadableDatabase();
            cursor = db.query("customer", new String[]{"Id", "Name", "BirthDate", "EventName"},
                    "Id=?", new String[]{String.valueOf(customerId)}, null, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();

            // When no row has this id, moveToFirst leaves the cursor before the first row and
            // reading from it throws.
            int id = Integer.parseInt(cursor.getString(0));
            String name = cursor.getString(1);
            String birthDateStr = cursor.getString(2);
            // An unparseable stored date throws ParseException to the caller, unlike the list
            // methods, which drop such rows.
            Date birthDate = DateHelper.dayFirstFormat.parse(birthDateStr);
            String eventName = cursor.getString(3);

            Customer customer = new Customer(id, name, birthDate, eventName);
            cursor.close();

            return customer;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
            db.close();
        }
    }

    /**
     * Returns BirthdayEntry objects, not Customers, sorted in place by a CustomerComparator built
     * from field and order.
     */
    public final ArrayList sortCustomers(ArrayList customers, String field, String order)
    {
        DateTime currentDate = DateHelper.currentDate();
        ArrayList entries = new ArrayList();

        for (Object item : customers)
        {
            Customer customer = (Customer) item;
            // Rows whose date does not parse are left out, as in the birthday list.
            if (customer.birthDate == null)
                continue;
            // Formatting and re-parsing through the same day-first pattern turns the
            // java.util.Date into a Joda DateTime.
            String birthDateStr = DateHelper.dayFirstFormat.format(customer.birthDate);
            DateTime birthDate = DateHelper.parseDayFirst(birthDateStr);

            // Joda numbers weekdays 1 for Monday through 7 for Sunday, which is what the Weekday
            // sort compares.
            int birthWeekday = birthDate.getDayOfWeek();

            // The year count between the dates is computed but not used
            int yearsBetween = Years.yearsBetween(birthDate, currentDate).getYears();
            Math.abs((yearsBetween != Integer.MIN_VALUE
                    ? yearsBetween != Integer.MAX_VALUE
                    ? yearsBetween != 0 ? yearsBetween != 1 ? yearsBetween != 2 ? yearsBetween != 3
                    ? Years.years(yearsBetween) : Years.THREE : Years.TWO : Years.ONE : Years.ZERO : Years.MAX_VALUE
                    : Years.MIN_VALUE).getYears());

            int birthDay = birthDate.getDayOfMonth();
            int birthMonth = birthDate.getMonthOfYear();
            DateTime nextAnniversary = DateHelper.nextAnniversary(birthDate).withTimeAtStartOfDay();

            // The period runs from the current date-time to midnight of the next anniversary and
            // counts only whole days: at 18:00, an anniversary starting tomorrow is six hours away
            // and gives 0.
            int daysUntil = new Period(
                    DateHelper.currentDateTime(), nextAnniversary, PeriodType.days()).getDays();
            // Math.abs keeps the stored count non-negative if the anniversary instant lies before
            // now.
            int remainingDays = Math.abs(daysUntil);

            entries.add(new BirthdayEntry(customer.customerId, customer.customerName,
                    customer.birthDate, customer.eventName,
                    birthWeekday, birthDay, birthMonth, remainingDays));
        }

        // The constructor takes order before field, the reverse of this method's parameters.
        CustomerComparator comparator = new CustomerComparator(this, order, field);
        // Collections.sort is stable, so entries that compare equal keep their table order.
        Collections.sort(entries, comparator);

        return entries;
    }

    public final ArrayList getBirthdayCustomers()
    {
        ArrayList customers = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM customer", null);

        // Joda months run 1 to 12; the Calendar month below is zero-based, hence the +1.
        int currentMonth = new DateTime().getMonthOfYear();
        int currentDay = new DateTime().getDayOfMonth();

        if (cursor.moveToFirst())
            do
            {
                String birthDateStr = cursor.getString(2);
                Date birthDate = null;

                try
                {
                    birthDate = DateHelper.dayFirstFormat.parse(birthDateStr);
                }
                catch (ParseException e)
                {
                    // Ignore parse errors
                }

                if (birthDate != null)
                {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(birthDate);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    // A 29 February birth date matches only when today is 29 February.
                    if (month == currentMonth && day == currentDay)
                    {
                        Customer customer = new Customer();
                        customer.customerId = Integer.parseInt(cursor.getString(0));
                        customer.customerName = cursor.getString(1);
                        customer.birthDate = birthDate;
                        customer.eventName = cursor.getString(3);

                        customers.add(customer);
                    }
                }
            }
            while (cursor.moveToNext());

        cursor.close();
        db.close();

        return customers;
    }
}
