/*
 * Pins DateUtil.daysBetween to a count that does not depend on argument order and that is not
 * simply elapsed 24-hour spans.
 */
package com.lantafen.tool;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** daysBetween decides whether the daily resident offer is made again. */
public class DateUtilTest {

    private static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's seconds and milliseconds, so each stamp falls exactly
        // on the hour it is given.
        c.clear();
        c.set(2026, Calendar.MARCH, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void countsCalendarDaysInEitherOrder() {
        assertEquals(0, DateUtil.daysBetween(at(10, 1), at(10, 23)));
        assertEquals(1, DateUtil.daysBetween(at(10, 23), at(11, 1)));
        assertEquals(1, DateUtil.daysBetween(at(11, 1), at(10, 23)));
        assertEquals(2, DateUtil.daysBetween(at(10, 0), at(11, 12)));
    }
}
