/*
 * Calendar system selected by an integer type: GregorianMetrics.GREGORIAN uses 0 and
 * JulianMetrics.JULIAN uses 1. Both createMetrics and toString branch on this same value.
 */
package calendar;

import org.dmfs.rfc5545.Weekday;

/** The Gregorian (type 0) and the Julian (any other type) calendar systems. */
public final class SolarCalendarSystem extends CalendarSystem
{

    public final int calendarType;


    public SolarCalendarSystem(int ordinal)
    {
        calendarType = ordinal;
    }


    @Override
    public CalendarMetrics createMetrics(Weekday weekStart)
    {
        switch (calendarType)
        {
            case 0:
                // Each call creates fresh metrics with 4 as the minimum days in the first week;
                // only the week start comes from the caller.
                return new GregorianMetrics(4, weekStart);
            default:
                return new JulianMetrics(4, weekStart);
        }
    }


    @Override
    public String toString()
    {
        switch (calendarType)
        {
            case 0:
                return "GREGORIAN";
            default:
                return "JULIAN";
        }
    }

}
