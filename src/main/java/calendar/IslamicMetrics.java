/*
 * Adapts lib-recur's IslamicCalendarMetrics to the CalendarMetrics base: each of the three
 * overrides passes straight through to the wrapped metrics object, built once in the constructor.
 */
package calendar;

import java.util.TimeZone;

import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.calendarmetrics.IslamicCalendarMetrics;

/** Islamic calendar metrics; the calendar arithmetic is lib-recur's IslamicCalendarMetrics. */
public final class IslamicMetrics extends CalendarMetrics
{

    private final IslamicCalendarMetrics metrics;


    public IslamicMetrics(Weekday weekStart, IslamicCalendarMetrics.LeapYearPattern leapYearPattern, boolean civil)
    {
        // The same 4 goes to the base and to the wrapped metrics, so both use one week setting.
        super(4, weekStart);
        // civil selects the civil calendar scale and is also passed as the last argument. When
        // civil is false, the TLBA scale is used.
        metrics = new IslamicCalendarMetrics(civil ? IslamicCalendarMetrics.CALENDAR_SCALE_CIVIL : IslamicCalendarMetrics.CALENDAR_SCALE_TLBA,
            weekStart, 4, leapYearPattern, civil);
    }


    @Override
    public int yearStartWeekday(int year)
    {
        return metrics.getWeekDayOfFirstYearDay(year);
    }


    @Override
    public long toLocalFields(long timestamp, TimeZone timeZone)
    {
        return metrics.toInstance(timestamp, timeZone);
    }


    @Override
    public long toMillis(TimeZone tz, int year, int month, int day, int hour, int minute, int second)
    {
        // The millisecond argument is always 0, so every result falls on a whole second.
        return metrics.toMillis(tz, year, month, day, hour, minute, second, 0);
    }
}
