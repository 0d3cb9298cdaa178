package calendar;

import java.util.TimeZone;

import org.dmfs.rfc5545.Weekday;

/**
 * Metrics for calendars.
 */
public abstract class CalendarMetrics
{

    /** The number of days required in a week to start counting the first week. */
    public final int minDaysInFirstWeek;

    /** The first day of the week. */
    public final Weekday weekStart;


    /**
     * Creates calendar metrics desribing the calendar represented by this instance.
     *
     * @param minDaysInFirstWeek
     *            The number of days required in a week to start counting the first week.
     * @param weekStart
     *            The first day of the week.
     */
    public CalendarMetrics(int minDaysInFirstWeek, Weekday weekStart)
    {
        this.weekStart = weekStart;
        // fails on a null week start
        weekStart.ordinal();
        this.minDaysInFirstWeek = minDaysInFirstWeek;
    }


    /**
     * The day of the week of Jan 1 of the year.
     *
     * @param year
     *            The year.
     * @return The zero-based weekday of the date, 0 being Sunday.
     */
    public abstract int yearStartWeekday(int year);


    /**
     * Get the day of the week.
     * <p>
     * The result is zero-based with 0 being Sunday; add one to get a {@link java.util.Calendar} day of week.
     *
     * @param year
     *            The year.
     * @param dayOfYear
     *            The one-based day of the year.
     * @return The zero-based weekday of the date, 0 being Sunday.
     */
    public int weekdayOfDate(int year, int dayOfYear)
    {
        // The result stays in 0..6 while yearStartWeekday is non-negative and dayOfYear is at
        // least 1. Example: a year starting on Monday (1) with day 32 gives 32 % 7 = 4, Thursday.
        return (yearStartWeekday(year) + dayOfYear - 1) % 7;
    }


    /**
     * Convert milliseconds since epoch to local fields based on time zone.
     *
     * @param timestamp
     *            Milliseconds since epoch.
     * @param timeZone
     *            The time zone to convert to, {@code null} for UTC.
     * @return The local date and time fields packed into a long.
     */
    public abstract long toLocalFields(long timestamp, TimeZone timeZone);


    /**
     * Convert local fields (date and time) to milliseconds since epoch in the given time zone.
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
    public abstract long toMillis(TimeZone tz, int year, int month, int day, int hour, int minute, int second);


    /** Two calendar metrics instances are the same if they are of the same class, have the same {@link #weekStart first day of the week} and the same {@link #minDaysInFirstWeek minimum days in the first week}. */
    @Override
    public final boolean equals(Object object)
    {
        // instanceof rejects null. The exact class check keeps Gregorian and Julian metrics
        // unequal even with identical fields.
        if (!(object instanceof CalendarMetrics) || getClass() != object.getClass())
        {
            return false;
        }
        CalendarMetrics other = (CalendarMetrics) object;
        return (minDaysInFirstWeek == other.minDaysInFirstWeek && weekStart == other.weekStart);
    }


    @Override
    public final int hashCode()
    {
        // Only the class is hashed, which stays consistent with equals because equal instances
        // share a class. All instances of one class share a hash.
        return getClass().hashCode();
    }

}
