package app.reminder;

import h3.c_2;
import h3.d_2;
import h3.f_2;
import h3.i_2;
import h3.s_2;

import j3.o_2;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All state is static. Each constructor call overwrites the shared patterns, so the last instance
 * built decides how every caller parses and formats.
 */
public final class DateHelper {

     public static final SimpleDateFormat dayFirstFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
     public static final SimpleDateFormat monthFirstFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
     public static String dateSeparator;
    public static String datePattern;
    public static String upperPattern;

    public DateHelper(String format) {
        // A separator only counts after the first character. Dots or dashes become slashes, e.g.
        // "dd.MM.yyyy" becomes "dd/MM/yyyy", so parsing always expects slashes.
        if (format.indexOf(".") > 0) {
            datePattern = format.replace(".", "/");
        } else if (format.indexOf("-") > 0) {
            datePattern = format.replace("-", "/");
        } else {
            datePattern = format;
        }

        // This keeps the original separator for the placeholder pattern.
        upperPattern = format.toUpperCase();

        // If no separator is found, dateSeparator keeps its previous value.
        if (upperPattern.indexOf("/") > 0) {
            dateSeparator = "/";
        } else if (upperPattern.indexOf(".") > 0) {
            dateSeparator = ".";
        } else if (upperPattern.indexOf("-") > 0) {
            dateSeparator = "-";
        }
    }

    public static c_2 toDefaultZone(s_2 date) {
        try {
            c_2 dt = date.j(null);

            i_2 zone = i_2.d(TimeZone.getDefault().getID());
            h3.a_2 chrono = f_2.a(dt.c.I(zone));

            // The same object is returned when the adjusted chronology is the very instance it
            // already has.
            return chrono == dt.c ? dt : new c_2(dt.b, chrono);
        } catch (Exception e) {
            // Any failure drops the input and falls back to new s_2().j(null).
            return new s_2().j(null);
        }
    }

    public static c_2 nextAnniversary(c_2 date_of_birth) {
        i_2 zone = i_2.f();
        if (zone == null) {
            throw new NullPointerException("Zone must not be null");
        }
        s_2 today = new s_2(System.currentTimeMillis(), o_2.P(zone));
        h3.a_2 chrono = today.c;

        int TodayYear = chrono.J().b(today.b);

        int Month = date_of_birth.g();
        int day = date_of_birth.d();

        // Only a strictly later value than the birth month, or the same month with a later day,
        // moves TodayYear forward. A birthday falling today stays in the current year.
        if (chrono.x().b(today.b) > Month) {
            TodayYear += 1;
        }

        if (chrono.x().b(today.b) == Month && chrono.e().b(today.b) > day) {
            TodayYear += 1;
        }

        // A Feb 29 birthday falls on Feb 28 in a non-leap year.
        boolean leapYear = TodayYear % 400 == 0 || (TodayYear % 4 == 0 && TodayYear % 100 != 0);
        // Example: 2000 is a leap year; 2100 is not, because it divides by 100 but not 400.
        if (!leapYear && day == 29 && Month == 2)
            day = day - 1;

        return buildDate(TodayYear, Month, day);
    }

    // Today's date combined with the current time of day.
    public static c_2 currentDateTime() {
        try {
            s_2 currentDatePlusTime = new s_2();
            i_2 zone = i_2.d(TimeZone.getDefault().getID());
            // A null zone from the default id falls back to i_2.f().
            h3.a_2 chrono = currentDatePlusTime.c.I(zone == null ? i_2.f() : zone);
            j3.c_2 baseChrono = (j3.c_2) chrono;

            long instant = System.currentTimeMillis();
            instant = currentDatePlusTime.e(0).a(baseChrono).w(instant, currentDatePlusTime.f(0));
            instant = currentDatePlusTime.e(1).a(baseChrono).w(instant, currentDatePlusTime.f(1));
            instant = currentDatePlusTime.e(2).a(baseChrono).w(instant, currentDatePlusTime.f(2));

            return new c_2(instant, chrono);
        } catch (Exception e) {
            s_2 currentDatePlusTime = new s_2();
            i_2 zone = i_2.f();
            h3.a_2 chrono = currentDatePlusTime.c.I(zone);
            j3.c_2 baseChrono = (j3.c_2) chrono;

            long instant = System.currentTimeMillis();
            instant = currentDatePlusTime.e(0).a(baseChrono).w(instant, currentDatePlusTime.f(0));
            instant = currentDatePlusTime.e(1).a(baseChrono).w(instant, currentDatePlusTime.f(1));
            instant = currentDatePlusTime.e(2).a(baseChrono).w(instant, currentDatePlusTime.f(2));

            return new c_2(instant, chrono);
        }
    }

    public static c_2 currentDate() {
        try {
            c_2 dt = new s_2().j(null);

            i_2 zone = i_2.d(TimeZone.getDefault().getID());
            h3.a_2 chrono = f_2.a(dt.c.I(zone));

            return chrono == dt.c ? dt : new c_2(dt.b, chrono);
        } catch (Exception e) {
            return new s_2().j(null);
        }
    }

    public static c_2 parseDate(String date_passed) {
        String inputDate = date_passed;
        if (inputDate.indexOf(".") > 0) {
            inputDate = inputDate.replace(".", "/");
        } else if (inputDate.indexOf("-") > 0) {
            inputDate = inputDate.replace("-", "/");
        }

        // Separators are normalised the same way as the constructor normalises the pattern.
        return toDefaultZone(s_2.i(inputDate, getFormatter()));
    }

    public static String formatLongDate(c_2 date) {
        d_2 property = date.c.f();
        return property.g(date.b, Locale.getDefault());
    }

    public static String formatMediumDate(c_2 date) {
        l3.b_2 fmt = l3.a_2.a("MMM dd, yyyy");
        String str = fmt.b(date);

        return str;
    }

    public static String formatLocalDate(c_2 date) {
        String saveFormat;
        saveFormat = getFormatter().b(date);

        if (dateSeparator == "/") {
            return saveFormat;
        } else {
            return saveFormat.replace("/", dateSeparator);
        }
    }

    public static String formatNumber(long value) {
        // Example: 1234567 becomes "1,234,567" in an English locale.
        return String.format(Locale.getDefault(), "%,d", value);
    }

    public static String formatTime(c_2 date, boolean is24h) {
        String str = is24h ? "HH:mm" : "hh:mm a";
        return l3.a_2.a(str).b(date).toUpperCase();
    }

    public static l3.b_2 getFormatter() {
        // An empty pattern defaults to "MM/dd/yyyy". A null pattern throws here, so the
        // constructor must run first.
        if (datePattern.equals("")) {
            datePattern = monthFirstFormat.toPattern();
        }

        return l3.a_2.a(datePattern);
    }

    public static String getPlaceholderPattern() {
        // Example: "dd-MM-yyyy" becomes "##-##-####".
        return upperPattern.replace("D", "#").replace("M", "#").replace("Y", "#");
    }

    public static boolean isValidDate(String text) {
        if (text.length() > 0) {
            try {
                c_2 inputDate = parseDate(text);

                int year = inputDate.h();

                c_2 today =  new c_2();
                int minYear = today.i(1000).h();
                int maxYear = today.k(1000).h();

                if (year >= minYear && year <= maxYear) {
                    l3.b_2 formatter = l3.a_2.a("MM/dd/yyyy");
                    String inputDateStr = inputDate.g() + "/" + inputDate.d() + "/" + year;
                    // The result is unused. Only a thrown exception matters, and the catch turns
                    // it into false.
                    s_2.i(inputDateStr, formatter);
                    return true;
                }

            } catch (Exception e) {}
        }
        return false;
    }

    public static int parseIntOrZero(String text) {
        // Non-numeric text still throws NumberFormatException.
        if (text.length() == 0) {
            return 0;
        } else {
            return Integer.parseInt(text);
        }
    }

    public static c_2 buildDate(int year, int month, int day) {
        int count = 0;
        StringBuilder buffer = new StringBuilder();

        if (datePattern.equals("")) {
            datePattern = monthFirstFormat.toPattern();
        }

        l3.b_2 formatter = getFormatter();

        // Fields follow pattern order and are not padded, e.g. "dd/MM/yyyy" with 2024, 3, 5 gives
        // "5/3/2024". The break after the third part stops a trailing slash. A part other than DD,
        // MM or YYYY adds nothing.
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
            if (count == 2) break;
            buffer.append("/");
            ++count;
        }

        return toDefaultZone(s_2.i(buffer.toString(), formatter));
    }

    public static c_2 parseDayFirst(String date) {
        return toDefaultZone(s_2.i(date, l3.a_2.a("dd/MM/YYYY")));
    }
}
