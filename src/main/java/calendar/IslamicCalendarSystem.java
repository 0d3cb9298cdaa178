/*
 * Calendar system that keeps a display name, a leap-year pattern and a civil flag. On each
 * createMetrics call it hands the last two, with the requested week start, to a new
 * IslamicMetrics.
 */
package calendar;

import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.calendarmetrics.IslamicCalendarMetrics;

/**
 * An Islamic calendar system with a given leap year pattern.
 */
public final class IslamicCalendarSystem extends CalendarSystem
{

    public final IslamicCalendarMetrics.LeapYearPattern leapYearPattern;
    public final String displayName;
    public final boolean civil;


    public IslamicCalendarSystem(String displayName, IslamicCalendarMetrics.LeapYearPattern leapYearPattern, boolean civil)
    {
        this.displayName = displayName;
        this.leapYearPattern = leapYearPattern;
        this.civil = civil;
    }


    @Override
    public CalendarMetrics createMetrics(Weekday weekStart)
    {
        return new IslamicMetrics(weekStart, this.leapYearPattern, this.civil);
    }


    @Override
    public String toString()
    {
        // The display name given at construction is returned as is, including null.
        return displayName;
    }

}
