/*
 * Holds one saved person's id, name, birth date and event label in final fields. It also keeps
 * precomputed weekday, day, month and days until the next occurrence.
 */
package app.customer;

import java.util.Date;

/**
 * One row of the family and friends list, with the values CustomerComparator sorts on.
 */
public final class BirthdayEntry {
    /**
     * CustomerViewHolder sends this as "customerId" when opening the entry for editing.
     */
    public final int id;
    public final String name;
    public final Date birthDate;
    public final String eventName;
    public final int weekday;
    public final int day;
    public final int month;
    /**
     * Shown in the row through the days_to_next string.
     */
    public final int upcomingDays;

    public BirthdayEntry(int id, String name, Date birthDate, String eventName,
                         int weekday, int day, int month, int upcomingDays) {
        this.id = id;
        this.name = name;
        this.birthDate = birthDate;
        this.eventName = eventName;
        this.weekday = weekday;
        this.day = day;
        this.month = month;
        this.upcomingDays = upcomingDays;
    }
}
