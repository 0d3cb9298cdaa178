package calendar;

import com.google.android.gms.internal.mlkit_vision_common.l_2;

import java.util.TimeZone;

import org.dmfs.rfc5545.Weekday;

/** Julian calendar metrics based on the Gregorian metrics superclass. */
public final class JulianMetrics extends GregorianMetrics
{

    /** The Julian calendar system. */
    public final static SolarCalendarSystem JULIAN = new SolarCalendarSystem(1);

    /** Gregorian metrics used to convert the proleptic Gregorian date, created on first use. */
    public GregorianMetrics gregorian;


    public JulianMetrics(int minDaysInFirstWeek, Weekday weekStart)
    {
        super(minDaysInFirstWeek, weekStart);
    }


    @Override
    public final int weekdayOfDate(int year, int dayOfYear)
    {
        // This matches yearStartWeekday(year) plus dayOfYear - 1. Example: year 1, day 1 gives (1
        // + 5) % 7 = 6, Saturday.
        int dow1 = (dayOfYear + 5 + (year - 1) + (year - 1 >> 2)) % 7;
        return dow1;
    }


    @Override
    public final int yearStartWeekday(int year)
    {
        int dow1 = (year + 5 + (year - 1 >> 2)) % 7;
        return dow1;
    }


    /**
     * Converts milliseconds since the epoch to the local Julian fields in the given time zone (UTC if {@code null}).
     */
    @Override
    public final long toLocalFields(long time, TimeZone tz)
    {
        long ms = time;
        if (tz != null)
        {
            ms += tz.getOffset(time);
        }
        int millisOfDay = (int) (ms % 86400000L);
        long dayMs = ms - millisOfDay;
        if (millisOfDay < 0)
        {
            millisOfDay += 86400000;
            dayMs -= 86400000L;
        }
        int day = (int) (dayMs / 86400000L); // the day since epoch
        // This is 719162 plus 2, because Julian 0001-01-01 falls two days before Gregorian
        // 0001-01-01.
        int d_0 = day + 719164; // the days from 0001-01-01

        // 4-year cycles - days: 365j + 1 = 1461
        int n_4 = d_0 / 1461; // number of 4-year cycles
        d_0 = d_0 - 1461 * n_4;

        // years - days: 365
        int n_1 = Math.min(d_0 / 365, 3); // number of years into this cycle
        d_0 = d_0 - n_1 * 365;

        int year = 4 * n_4 + n_1 + 1;
        // The inherited final helpers call the overridden isLeapYear, so month lengths here follow
        // the Julian rule.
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
     * Convert local fields to milliseconds. This works as follows:
     * <ol>
     * <li>Convert the Julian date to a proleptic Gregorian date</li>
     * <li>Convert this date with Gregorian metrics</li>
     * </ol>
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
    public final long toMillis(TimeZone tz, int year, int month, int day, int hour, int minute, int second)
    {
        int shiftGreg;
        // shiftGreg is the Julian-to-Gregorian day gap: centuries, minus quarter-centuries, minus
        // 2. Example: 2024 gives 20 - 5 - 2 = 13. January and February use the previous year
        // because the gap grows only after a century year's February 29. Example: January 1900
        // gives 12, March 1900 gives 13.
        if (month > 1)
        {
            shiftGreg = year / 100;
            shiftGreg -= shiftGreg >> 2;
            shiftGreg -= 2;
            day = day + shiftGreg;
        }
        else
        {
            shiftGreg = (year - 1) / 100;
            shiftGreg -= shiftGreg >> 2;
            shiftGreg -= 2;
            day = day + shiftGreg;
            // February may need a further adjustment if Gregorian year is not
            // leap and day is 29+
            if (month == 1 && day > 28 && year % 100 == 0 && year % 400 != 0)
            {
                ++day;
            }
        }

        // Adjust so that day is a valid value for the following month,
        // to allow for large day values and negative day values.
        if (gregorian == null)
        {
            gregorian = new GregorianMetrics(minDaysInFirstWeek, weekStart);
        }
        // The shift moves the day at most one month forward or back. Larger overflows are not
        // carried further.
        int daysInMonth = daysInMonth(year, month);
        if (day > daysInMonth)
        {
            // increment month
            day -= daysInMonth;
            ++month;
            if (month > 11)
            {
                ++year;
                month = 0;
            }
        }
        else if (day < 1)
        {
            // decrement month
            --month;
            if (month < 0)
            {
                --year;
                month = 11;
            }
            day += gregorian.daysInMonth(year, month);
        }
        return gregorian.toMillis(tz, year, month, day, hour, minute, second);
    }


    /**
     * Converts a Julian date to milliseconds since epoch. See {@link GregorianMetrics#epochMillisOf(int, int, int, int, int)} for the underlying method.
     */
    @Override
    public final long epochMillisOf(int year, int dayOfYear, int hourOfDay, int minuteOfHour, int secondOfMinute)
    {
        long totalSinceEpoch = 365 * (year - 1970);
        totalSinceEpoch += dayOfYear - 1 + leapDaysBefore(year);
        // shift by 13 days
        totalSinceEpoch += 13L;
        totalSinceEpoch *= 24;
        totalSinceEpoch += hourOfDay;
        totalSinceEpoch *= 60;
        totalSinceEpoch += minuteOfHour;
        totalSinceEpoch *= 60;
        totalSinceEpoch += secondOfMinute;
        totalSinceEpoch *= 1000;
        return totalSinceEpoch;
    }


    @Override
    public final boolean isLeapYear(int year)
    {
        // Every fourth year is a leap year, with no century exception.
        return (year & 3) == 0;
    }


    @Override
    public final int leapDaysBefore(int year)
    {
        // Example: for 2001, (2000 >> 2) - 492 = 8 leap days since 1970.
        return (year - 1 >> 2) - 492;
    }

}
