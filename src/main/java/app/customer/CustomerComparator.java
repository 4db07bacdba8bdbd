/*
 * Orders BirthdayEntry objects for Collections.sort by one named field in ascending or descending
 * order. The order string is checked first: "asc" and "desc" each switch on the field name, and
 * any other order falls back to case-insensitive name ascending. Numeric fields compare with
 * Integer.compare, dates with Date.compareTo, and text fields share the final case-insensitive
 * comparison.
 */
package app.customer;

import java.util.Comparator;

public final class CustomerComparator implements Comparator
{
    public final CustomerDatabase database;
    public final String sortOrder;
    public final String sortField;

    public CustomerComparator(CustomerDatabase database, String order, String field)
    {
        this.database = database;
        this.sortOrder = order;
        this.sortField = field;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        BirthdayEntry left = (BirthdayEntry) o1;
        BirthdayEntry right = (BirthdayEntry) o2;
        // Throws NullPointerException when no database was supplied; nothing else reads it here.
        this.database.getClass();

        String order = this.sortOrder;
        String field = this.sortField;
        String leftValue, rightValue;
        boolean usePrimary = order.equals("asc");

        if (!usePrimary)
        {
            if (order.equals("desc"))
            {
                // A null field throws NullPointerException here, before the switch.
                field.getClass();
                switch (field)
                {
                    case "BirthDate":
                        return right.birthDate.compareTo(left.birthDate);
                    case "UpcomingBirthDay":
                        return Integer.compare(right.upcomingDays, left.upcomingDays);
                    case "EventName":
                        // Swapping the sides reverses the text order for descending event names.
                        leftValue = right.eventName;
                        rightValue = left.eventName;
                        break;
                    case "Weekday":
                        return Integer.compare(right.weekday, left.weekday);
                    case "Age":
                        // An earlier birth date means an older customer, so descending age
                        // compares birth dates ascending: born 1980 sorts before born 1990.
                        return left.birthDate.compareTo(right.birthDate);
                    case "Day":
                        return Integer.compare(right.day, left.day);
                    case "Month":
                        // Month ties fall through to day, so 3 March comes before 15 March
                        // ascending and after it descending.
                        int monthCompare = Integer.compare(right.month, left.month);
                        if (monthCompare != 0)
                            return monthCompare;
                        return Integer.compare(right.day, left.day);
                    case "Name":
                        leftValue = right.name;
                        rightValue = left.name;
                        break;
                    default:
                        // An unknown field under "desc" still sorts names ascending, since the
                        // sides are not swapped.
                        leftValue = left.name;
                        rightValue = right.name;
                        break;
                }

                return leftValue.compareToIgnoreCase(rightValue);
            }

            // Any order other than "asc" or "desc" ignores the field and sorts names ascending.
            leftValue = left.name;
            rightValue = right.name;
        }
        else
        {
            field.getClass();

            switch (field)
            {
                case "BirthDate":
                    return left.birthDate.compareTo(right.birthDate);
                case "UpcomingBirthDay":
                    return Integer.compare(left.upcomingDays, right.upcomingDays);
                case "EventName":
                    leftValue = left.eventName;
                    rightValue = right.eventName;
                    break;
                case "Weekday":
                    return Integer.compare(left.weekday, right.weekday);
                case "Age":
                    // Ascending age puts the latest birth date, the youngest customer, first.
                    return right.birthDate.compareTo(left.birthDate);
                case "Day":
                    return Integer.compare(left.day, right.day);
                case "Month":
                    int monthCompare = Integer.compare(left.month, right.month);
                    if (monthCompare != 0)
                        return monthCompare;
                    return Integer.compare(left.day, right.day);
                case "Name":
                    leftValue = left.name;
                    rightValue = right.name;
                    break;
                default:
                    leftValue = left.name;
                    rightValue = right.name;
                    break;
            }
        }

        // compareToIgnoreCase makes "anna" and "Anna" equal, so their relative order is left to
        // the sort.
        return leftValue.compareToIgnoreCase(rightValue);
    }
}
