/*
 * Checks CalendarMetrics conversions between epoch milliseconds and the packed local fields read
 * back through Instance. Gregorian and Julian metrics round-trip the same Berlin instant,
 * Gregorian toMillis gives the zone correct weekdays, and an Islamic civil system maps the epoch
 * to its date. Months are zero-based: the call with 2024, 1, 29 equals 29 February in java.time.
 */
package calendar;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.dmfs.rfc5545.Instance;
import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.calendarmetrics.IslamicCalendarMetrics;
import org.junit.Test;

public class CalendarSystemTest {
    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");

    @Test
    public void gregorianAndJulianFieldsRoundTrip() {
        CalendarMetrics gregorian = GregorianMetrics.GREGORIAN.createMetrics(Weekday.MO);
        long millis = gregorian.toMillis(BERLIN, 2024, 1, 29, 13, 45, 10);
        long fields = gregorian.toLocalFields(millis, BERLIN);
        assertEquals(2024, Instance.year(fields));
        assertEquals(1, Instance.month(fields));
        assertEquals(29, Instance.dayOfMonth(fields));
        assertEquals(13, Instance.hour(fields));
        assertEquals(1, gregorian.yearStartWeekday(2024));
        assertEquals(java.time.ZonedDateTime.of(2024, 2, 29, 13, 45, 10, 0, BERLIN.toZoneId()).toInstant().toEpochMilli(), millis);

        CalendarMetrics julian = new SolarCalendarSystem(-1).createMetrics(Weekday.MO);
        assertEquals(JulianMetrics.class, julian.getClass());
        long julianFields = julian.toLocalFields(millis, BERLIN);
        // The same instant falls on Julian 16 February, thirteen days behind Gregorian 29
        // February, and those Julian fields convert back to the same millis.
        assertEquals(16, Instance.dayOfMonth(julianFields));
        assertEquals(millis, julian.toMillis(BERLIN, 2024, 1, 16, 13, 45, 10));
    }

    @Test
    public void gregorianToMillisAsksTheZoneWithTheWeekdayOfTheDayItStepsBackTo() {
        // Central European rules; the zone checks that the weekday it is given is that of the date.
        TimeZone cet = new SimpleTimeZone(3600000, "CET", Calendar.MARCH, -1, Calendar.SUNDAY, 3600000, SimpleTimeZone.UTC_TIME,
                Calendar.OCTOBER, -1, Calendar.SUNDAY, 3600000, SimpleTimeZone.UTC_TIME, 3600000) {
            @Override
            public int getOffset(int era, int year, int month, int day, int dayOfWeek, int millis) {
                // Maps java.time's Monday=1..Sunday=7 onto Calendar's numbering: Sunday 7 % 7 + 1
                // = 1 (Calendar.SUNDAY), and Monday 1 % 7 + 1 = 2 (Calendar.MONDAY).
                assertEquals(LocalDate.of(year, month + 1, day).getDayOfWeek().getValue() % 7 + 1, dayOfWeek);
                return super.getOffset(era, year, month, day, dayOfWeek, millis);
            }
        };
        CalendarMetrics gregorian = GregorianMetrics.GREGORIAN.createMetrics(Weekday.MO);
        // Monday 2024-07-15 00:30 in summer time: the zone is asked about Sunday the 14th as well.
        assertEquals(java.time.ZonedDateTime.of(2024, 7, 15, 0, 30, 0, 0, BERLIN.toZoneId()).toInstant().toEpochMilli(),
                gregorian.toMillis(cet, 2024, 6, 15, 0, 30, 0));
    }

    @Test
    public void islamicSystemBuildsMetricsFromItsPattern() {
        CalendarSystem system = new IslamicCalendarSystem("ISLAMIC-CIVIL", IslamicCalendarMetrics.LeapYearPattern.II, true);
        CalendarMetrics metrics = system.createMetrics(Weekday.SA);
        // A null zone is accepted here. Epoch 0 becomes year 1389, month index 9, day 22, and
        // those fields map back to exactly 0.
        long fields = metrics.toLocalFields(0L, null);
        assertEquals(1389, Instance.year(fields));
        assertEquals(9, Instance.month(fields));
        assertEquals(22, Instance.dayOfMonth(fields));
        assertEquals(0L, metrics.toMillis(null, 1389, 9, 22, 0, 0, 0));
        // toString returns the name passed to the constructor.
        assertEquals("ISLAMIC-CIVIL", system.toString());
    }
}
