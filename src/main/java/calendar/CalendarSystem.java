package calendar;

import org.dmfs.rfc5545.Weekday;

/** A protocol for calendar systems to provide calendar metrics. */
public abstract class CalendarSystem
{
    /**
     * Creates a {@link CalendarMetrics} instance, which is used to compute calendar fields and to convert dates between local and epoch fields.
     *
     * @param weekStart
     *         The first day of a week, used by Weekday calendar fields.
     */
    public abstract CalendarMetrics createMetrics(Weekday weekStart);

}
