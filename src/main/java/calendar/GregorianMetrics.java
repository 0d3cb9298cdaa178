package calendar;

import com.google.android.gms.internal.mlkit_vision_common.l_2;

import java.util.TimeZone;

import org.dmfs.rfc5545.Weekday;

/** Basic Gregorian calendar metrics. */
public class GregorianMetrics extends CalendarMetrics
{

    static
    {
        // makes sure the Weekday enum is initialized
        Weekday.values();
    }

    /** The Gregorian calendar system. */
    public static final SolarCalendarSystem GREGORIAN = new SolarCalendarSystem(0);

    /**
     * Create a Gregorian calendar metrics instance.
     *
     * @param minDaysInFirstWeek
     *            The number of days required in a week to start counting the first week.
     * @param weekStart
     *            The first day of a week, used by Weekday calendar fields.
     */
    public GregorianMetrics(int minDaysInFirstWeek, Weekday weekStart)
    {
        super(minDaysInFirstWeek, weekStart);
    }


    /**
     * The weekday of January 1st of the given year (Gauss's algorithm), 0 being Sunday.
     */
    @Override
    public int yearStartWeekday(int year)
    {
        // Example for 2024: previousYear 2023 gives partial 23*4 + (3*5 + 1) = 108, and (23*6 +
        // 108) % 7 = 246 % 7 = 1, so Monday. The year must be at least 1, because Java's % keeps
        // the sign of negative operands.
        int previousYear = year - 1;
        int partial = previousYear % 100 * 4 + ((previousYear & 3) * 5 + 1);
        return (previousYear % 400 * 6 + partial) % 7;
    }


    /**
     * Converts milliseconds since the epoch to the local fields in the given time zone (UTC if {@code null}).
     */
    @Override
    public long toLocalFields(long time, TimeZone tz)
    {
        long ms = time;
        if (tz != null)
        {
            ms += tz.getOffset(time);
        }
        // The remainder is negative for instants before 1970, so the day is floored by hand.
        // Example: ms = -1 gives millisOfDay 86399999 and day -1, which is 1969-12-31.
        int millisOfDay = (int) (ms % 86400000L);
        long dayMs = ms - millisOfDay;
        if (millisOfDay < 0)
        {
            millisOfDay += 86400000;
            dayMs -= 86400000L;
        }
        int day = (int) (dayMs / 86400000L); // the day since epoch
        // 719162 is the number of proleptic Gregorian days from 0001-01-01 to 1970-01-01, so d_0
        // is zero-based from year 1.
        int d_0 = day + 719162; // the days from 0001-01-01

        // 400-year cycles - days: 365j + 97k = 146097
        int n_400 = d_0 / 146097;
        d_0 = d_0 % 146097;

        // 100-year cycles - days: 365m + 24l = 36524
        int n_100 = Math.min(d_0 / 36524, 3);
        d_0 = d_0 - 36524 * n_100;

        // 4-year cycles - days: 365m + k = 1461
        int n_4 = Math.min(d_0 / 1461, 24);
        d_0 = d_0 - 1461 * n_4;

        // years - days: 365
        int n_1 = Math.min(d_0 / 365, 3);
        d_0 = d_0 - n_1 * 365;

        int year = 400 * n_400 + 100 * n_100 + 4 * n_4 + n_1 + 1;
        // d_0 is the zero-based day within the year, but packedMonthDay takes a one-based day.
        int monthDay = packedMonthDay(year, d_0 + 1);
        int month = monthDay >> 8;
        int dayOfMonth = monthDay & 0xff;

        int minuteOfHour = millisOfDay / 60000;
        int hourOfDay = minuteOfHour / 60;
        minuteOfHour = minuteOfHour % 60;
        int secondOfMinute = millisOfDay / 1000 % 60;
        return l_2.k(year, month, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute);
    }


    /**
     * Convert local fields to milliseconds.
     *
     * @param tz
     *            The time zone to use.
     * @param year
     *            The year.
     * @param month
     *            The month (Jan=0, ..., Dec=11)
     * @param day
     *            The day of the month.
     * @param hour
     *            The hour of the day.
     * @param minute
     *            The minute.
     * @param second
     *            The second.
     * @return Milliseconds since epoch
     */
    @Override
    public long toMillis(TimeZone tz, int year, int month, int day, int hour, int minute, int second)
    {
        int millisOfDay = ((hour * 60 + minute) * 60 + second) * 1000;
        // the one-based day of the year
        int doy = daysBeforeMonth(year, month) + day;
        // day of the week follows immediately
        int dow = weekdayOfDate(year, doy);

        int tzOffset;
        // Era 1 is AD. Weekdays here are 0 for Sunday, while TimeZone counts Sunday as 1, hence
        // dow + 1. Subtracting the raw offset leaves only the daylight-saving part of the offset.
        if (tz != null)
        {
            // we can get the offset directly since its exactly month and day field values
            tzOffset = tz.getOffset(1, year, month, day, dow + 1, millisOfDay);
            // now we calculate the offset of this date with respect to the raw offset
            tzOffset -= tz.getRawOffset();
        }
        else
        {
            // UTC
            tzOffset = 0;
        }

        // now count the total milliseconds since epoch in millis to roughly calculate the new time of day and date (rollovers) based on the offset-adjusted
        // millisOfDay
        long totalSinceEpoch = epochMillisOf(year, doy, hour, minute, second);

        // that's the new (still raw) local time after the offset has been applied
        int offsetLocalMillis = millisOfDay - tzOffset;

        if (offsetLocalMillis < 0)
        {
            // roll over
            offsetLocalMillis += 86400000;
            // the new day of month could be out of bounds as well
            day--;
            if (day == 0)
            {
                // roll over month
                month--;
                if (month < 0)
                {
                    // roll over year
                    year--;
                    month = 11;
                }
                day = daysInMonth(year, month);
            }
            //   set new day of week since we roll over
            dow = (dow + 6) % 7;
        }
        else if (offsetLocalMillis >= 86400000)
        {
            // roll over
            offsetLocalMillis -= 86400000;
            // the new day of month could be out of bounds
            day++;
            if (day > daysInMonth(year, month))
            {
                // roll over month
                month++;
                if (month >= 12)
                {
                    // roll over year
                    year++;
                    month = 0;
                }
                day = 1;
            }
            // set new day of the week since we roll over
            dow = (dow + 1) % 7;
        }

        // The full zone offset (raw plus daylight saving) is taken at the adjusted wall time and
        // subtracted from the UTC reading of the local fields.
        return totalSinceEpoch - (tz == null ? 0 : tz.getOffset(1, year, month, day, dow + 1, offsetLocalMillis));
    }


    /**
     * Get the number of days in a month.
     *
     * @param month
     *            Year month, January = 0, February = 1
     * @param year
     *            Year
     * @return Number of days in the month
     */
    public final int daysInMonth(int year, int month)
    {
        // month must be 0..11, otherwise the array lookup throws.
        if (month != 1 || !isLeapYear(year))
        {
            // any regular month or February in a common year
            return DAYS_IN_MONTH[month];
        }
        // February in a leap year
        return DAYS_IN_MONTH[month] + 1;
    }


    /**
     * Get the month and month day for a day of year. Days of year outside of the year move on to the previous or next years.
     *
     * @param year
     *            The current year.
     * @param dayOfYear
     *            The one-based day of year.
     * @return The month and day encoded as a 16-bit integer. The upper 8 bits are the month, with January = 0, February = 1, etc., and the lower 8 bits are the
     *         day of the month.
     */
    public final int packedMonthDay(int year, int dayOfYear)
    {
        // Out-of-range days of the year are carried into earlier or later years one year at a
        // time. Example: year 2023 with day 0 becomes 2022 with day 365.
        while (dayOfYear < 1)
        {
            --year;
            dayOfYear += isLeapYear(year) ? 366 : 365;
        }

        while (dayOfYear > (isLeapYear(year) ? 366 : 365))
        {
            dayOfYear -= isLeapYear(year) ? 366 : 365;
            ++year;
        }

        // dayOfYear / 32 never exceeds the true zero-based month and is at most one below it, so a
        // single upward check is enough. Example: day 60 of a common year gives 1, which moves to
        // 2 because 59 < 60, then back to 2 after the decrement: March 1.
        int zeroBasedmonth = dayOfYear >> 5;
        if (++zeroBasedmonth < 12 && daysBeforeMonth(year, zeroBasedmonth) < dayOfYear)
        {
            ++zeroBasedmonth;
        }
        --zeroBasedmonth;

        int dayOfMonth = dayOfYear - daysBeforeMonth(year, zeroBasedmonth);
        // The day is at most 31, so it fits in the low 8 bits.
        return zeroBasedmonth << 8 | dayOfMonth;
    }


    /**
     * Calculates the time at the Prime Meridian in ms (UTC) of a year/day/hour/minute/second instant.
     *
     * @param year
     *            The year.
     * @param dayOfYear
     *            The one-based day of the year.
     * @param hourOfDay
     *            The hour of the day.
     * @param minuteOfHour
     *            The minute of the hour.
     * @param secondOfMinute
     *            The second of the minute.
     */
    public long epochMillisOf(int year, int dayOfYear, int hourOfDay, int minuteOfHour, int secondOfMinute)
    {
        // The date is counted in days since 1970-01-01 first and then scaled to milliseconds in
        // long arithmetic. Example: 1971, day 1 gives 365 + 0 + 0 = 365 days.
        long totalSinceEpoch = 365 * (year - 1970);
        totalSinceEpoch += dayOfYear - 1 + leapDaysBefore(year);
        totalSinceEpoch *= 24;
        totalSinceEpoch += hourOfDay;
        totalSinceEpoch *= 60;
        totalSinceEpoch += minuteOfHour;
        totalSinceEpoch *= 60;
        totalSinceEpoch += secondOfMinute;
        totalSinceEpoch *= 1000;
        return totalSinceEpoch;
    }


    /**
     * The length of each month in a non-leap year. The values are zero-based, with January = 0 etc.
     */
    public static final int[] DAYS_IN_MONTH = {
        31, // Jan
        28, // Feb
        31, // Mar
        30, // Apr
        31, // May
        30, // Jun
        31, // Jul
        31, // Aug
        30, // Sep
        31, // Oct
        30, // Nov
        31, // Dec
    };

    /** The number of days starting from January before this month. The values are zero-based, with January = 0 etc. */
    public static final int[] DAYS_BEFORE_MONTH = {
        0, // Jan
        31, // Feb
        59, // Mar
        90, // Apr
        120, // May
        151, // Jun
        181, // Jul
        212, // Aug
        243, // Sep
        273, // Oct
        304, // Nov
        334, // Dec
    };


    /**
     * Get the number of days prior to the first of a month.
     *
     * @param month
     *            The zero-based month number.
     * @param year
     *            The year number.
     * @return The number of days between the first of the year and the first of the month.
     */
    public final int daysBeforeMonth(int year, int month)
    {
        // month must be 0..11. Only months after February gain the leap day.
        if (month <= 1 || !isLeapYear(year))
        {
            // Easy case: any month in a common year or January or February in a leap year
            return DAYS_BEFORE_MONTH[month];
        }
        else
        {
            // 1st day of the month=1ST+number of days in prior months in this year
            return DAYS_BEFORE_MONTH[month] + 1;
        }
    }


    public boolean isLeapYear(int year)
    {
        return (year & 3) == 0 && !(year % 100 == 0) || (year % 400 == 0);
    }


    /** The number of leap days from 1970 up to, but not including, the given year (negative before 1970). */
    public int leapDaysBefore(int year)
    {
        year -= 1;
        int centuries = year / 100;
        // The constants make the count zero at 1970. Example: for 2001, year 2000 and centuries 20
        // give (5 - 4) + (500 - 492 - 1) = 8, which counts 1972 through 2000.
        return (centuries >> 2) - 4 + ((year >> 2) - 492 - (centuries - 19));
    }
}
