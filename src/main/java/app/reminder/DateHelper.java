/*
 * Converts between date strings in a chosen pattern and Joda DateTime values in the JVM's default
 * time zone, and formats dates, times and numbers for display. The constructor fills three static
 * fields: the slash-separated pattern, its upper-case form and the separator. The pattern-based
 * methods read these fields, so a DateHelper must be constructed before parseDate, buildDate,
 * nextAnniversary, formatLocalDate, getFormatter or getPlaceholderPattern is called. Input strings
 * have their separator turned into slashes before parsing, and output is printed with slashes and
 * then given back the stored separator. Parsed and built dates pass through toDefaultZone, which
 * gives start-of-day values.
 */
package app.reminder;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateHelper {

     public static final SimpleDateFormat dayFirstFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
     /**
      * Its pattern, MM/dd/yyyy, is the fallback used when datePattern is empty.
      */
     public static final SimpleDateFormat monthFirstFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
     /**
      * Keeps its previous value when the format has no slash, dot or dash at an index above zero.
      */
     public static String dateSeparator;
    /**
     * Always slash-separated, and null until a DateHelper is constructed.
     */
    public static String datePattern;
    public static String upperPattern;

    /**
     * Example: yyyy-MM-dd gives datePattern yyyy/MM/dd, upperPattern YYYY-MM-DD and separator "-".
     * A separator at index 0 is ignored because each check needs indexOf above zero.
     */
    public DateHelper(String format) {
        if (format.indexOf(".") > 0) {
            datePattern = format.replace(".", "/");
        } else if (format.indexOf("-") > 0) {
            datePattern = format.replace("-", "/");
        } else {
            datePattern = format;
        }

        upperPattern = format.toUpperCase();

        if (upperPattern.indexOf("/") > 0) {
            dateSeparator = "/";
        } else if (upperPattern.indexOf(".") > 0) {
            dateSeparator = ".";
        } else if (upperPattern.indexOf("-") > 0) {
            dateSeparator = "-";
        }
    }

    public static DateTime toDefaultZone(LocalDate date) {
        try {
            // Midnight is taken in Joda's default zone, and withZone keeps that instant while
            // changing only the zone its fields are read in.
            DateTime dt = date.toDateTimeAtStartOfDay();

            // forID throws for an id Joda does not recognise, which sends control to the catch.
            DateTimeZone zone = DateTimeZone.forID(TimeZone.getDefault().getID());

            return dt.withZone(zone);
        } catch (Exception e) {
            // Any failure keeps the date at its start of day in the default zone.
            return date.toDateTimeAtStartOfDay();
        }
    }

    /**
     * Uses this year while the birthday's month and day have not passed, today included, and next
     * year otherwise. At most one of the two increments applies. Example: with today 10 June 2023,
     * a 15 March birth gives 2024-03-15, and a 29 February birth with today 10 January 2023 gives
     * 2023-02-28.
     */
    public static DateTime nextAnniversary(DateTime date_of_birth) {
        DateTimeZone zone = DateTimeZone.getDefault();
        if (zone == null) {
            throw new NullPointerException("Zone must not be null");
        }
        LocalDate today = new LocalDate(zone);

        int TodayYear = today.getYear();

        int Month = date_of_birth.getMonthOfYear();
        int day = date_of_birth.getDayOfMonth();

        if (today.getMonthOfYear() > Month) {
            TodayYear += 1;
        }

        if (today.getMonthOfYear() == Month && today.getDayOfMonth() > day) {
            TodayYear += 1;
        }

        // A Feb 29 birthday falls on Feb 28 in a non-leap year.
        boolean leapYear = TodayYear % 400 == 0 || (TodayYear % 4 == 0 && TodayYear % 100 != 0);
        if (!leapYear && day == 29 && Month == 2)
            day = day - 1;

        return buildDate(TodayYear, Month, day);
    }

    // Today's date combined with the current time of day.
    public static DateTime currentDateTime() {
        try {
            LocalDate today = new LocalDate();
            DateTimeZone zone = DateTimeZone.forID(TimeZone.getDefault().getID());
            // A null zone from the default id falls back to the default zone.
            Chronology chrono = today.getChronology().withZone(zone == null ? DateTimeZone.getDefault() : zone);

            long instant = System.currentTimeMillis();
            // Chronology.set copies today's year, month and day onto the current instant and keeps
            // its time of day in the chosen zone.
            instant = chrono.set(today, instant);

            return new DateTime(instant, chrono);
        } catch (Exception e) {
            LocalDate today = new LocalDate();
            DateTimeZone zone = DateTimeZone.getDefault();
            Chronology chrono = today.getChronology().withZone(zone);

            long instant = System.currentTimeMillis();
            instant = chrono.set(today, instant);

            return new DateTime(instant, chrono);
        }
    }

    public static DateTime currentDate() {
        try {
            DateTime dt = new LocalDate().toDateTimeAtStartOfDay();

            DateTimeZone zone = DateTimeZone.forID(TimeZone.getDefault().getID());

            return dt.withZone(zone);
        } catch (Exception e) {
            return new LocalDate().toDateTimeAtStartOfDay();
        }
    }

    /**
     * Only the first separator kind found is replaced. For example, 05.03.2024 becomes 05/03/2024
     * and is then parsed with getFormatter, which throws if the text does not match.
     */
    public static DateTime parseDate(String date_passed) {
        String inputDate = date_passed;
        if (inputDate.indexOf(".") > 0) {
            inputDate = inputDate.replace(".", "/");
        } else if (inputDate.indexOf("-") > 0) {
            inputDate = inputDate.replace("-", "/");
        }

        return toDefaultZone(LocalDate.parse(inputDate, getFormatter()));
    }

    public static String formatLongDate(DateTime date) {
        // Returns only the weekday name in the default locale, such as Tuesday.
        return date.dayOfWeek().getAsText(Locale.getDefault());
    }

    public static String formatMediumDate(DateTime date) {
        // Uses a fixed pattern whatever the stored format is, e.g. Mar 05, 2024 in an English
        // locale.
        String str = DateTimeFormat.forPattern("MMM dd, yyyy").print(date);

        return str;
    }

    public static String formatLocalDate(DateTime date) {
        String saveFormat;
        saveFormat = getFormatter().print(date);

        // Example: with pattern dd/MM/yyyy and separator ".", 5 March 2024 prints as 05/03/2024
        // and is returned as 05.03.2024.
        if (dateSeparator == "/") {
            return saveFormat;
        } else {
            return saveFormat.replace("/", dateSeparator);
        }
    }

    public static String formatNumber(long value) {
        // 1234567 gives 1,234,567 in a US locale, because the grouping mark follows the default
        // locale.
        return String.format(Locale.getDefault(), "%,d", value);
    }

    public static String formatTime(DateTime date, boolean is24h) {
        String str = is24h ? "HH:mm" : "hh:mm a";
        // Upper-casing affects the am/pm marker: 20:05 prints as 08:05 PM, or as 20:05 in 24-hour
        // mode.
        return DateTimeFormat.forPattern(str).print(date).toUpperCase();
    }

    public static DateTimeFormatter getFormatter() {
        // An empty pattern is replaced by MM/dd/yyyy, and the replacement stays in the shared
        // field.
        if (datePattern.equals("")) {
            datePattern = monthFirstFormat.toPattern();
        }

        return DateTimeFormat.forPattern(datePattern);
    }

    public static String getPlaceholderPattern() {
        // DD/MM/YYYY becomes ##/##/####, and separators are kept.
        return upperPattern.replace("D", "#").replace("M", "#").replace("Y", "#");
    }

    /**
     * Empty text gives false, and so does any exception from parsing, including one caused by a
     * null pattern.
     */
    public static boolean isValidDate(String text) {
        if (text.length() > 0) {
            try {
                DateTime inputDate = parseDate(text);

                int year = inputDate.getYear();

                DateTime today = new DateTime();
                // Years more than 1000 from the current year are rejected.
                int minYear = today.minusYears(1000).getYear();
                int maxYear = today.plusYears(1000).getYear();

                if (year >= minYear && year <= maxYear) {
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy");
                    String inputDateStr = inputDate.getMonthOfYear() + "/" + inputDate.getDayOfMonth() + "/" + year;
                    // The result is discarded, so only a throw from this parse matters.
                    LocalDate.parse(inputDateStr, formatter);
                    return true;
                }

            } catch (Exception e) {}
        }
        return false;
    }

    public static int parseIntOrZero(String text) {
        // Anything that is not empty goes to Integer.parseInt, which throws NumberFormatException
        // for non-numeric text.
        if (text.length() == 0) {
            return 0;
        } else {
            return Integer.parseInt(text);
        }
    }

    public static DateTime buildDate(int year, int month, int day) {
        int count = 0;
        StringBuilder buffer = new StringBuilder();

        // Done here as well as in getFormatter because the split below reads datePattern directly.
        if (datePattern.equals("")) {
            datePattern = monthFirstFormat.toPattern();
        }

        DateTimeFormatter formatter = getFormatter();

        // Numbers are joined in the order of the pattern's parts, e.g. dd/MM/yyyy with 2024, 3, 5
        // gives 5/3/2024. A part that is not DD, MM or YYYY, in any case, adds nothing.
        String[] split = datePattern.split("/");
        for (String s : split) {
            if (s.equalsIgnoreCase("DD")) {
                buffer.append(day);
            }
            if (s.equalsIgnoreCase("MM")) {
                buffer.append(month);
            }
            if (s.equalsIgnoreCase("YYYY")) {
                buffer.append(year);
            }
            // Breaking after the third part leaves out a trailing slash and ignores any further
            // parts.
            if (count == 2) break;
            buffer.append("/");
            ++count;
        }

        return toDefaultZone(LocalDate.parse(buffer.toString(), formatter));
    }

    public static DateTime parseDayFirst(String date) {
        // Always reads the date day first, whatever the stored pattern is.
        return toDefaultZone(LocalDate.parse(date, DateTimeFormat.forPattern("dd/MM/YYYY")));
    }
}
