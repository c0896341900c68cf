/*
 * Checks TimeUtils period arithmetic. getStartTime and getEndTime snap a millisecond timestamp to
 * the bounds of its day or month. getTimes lists period starts up to an end time.
 */
package com.valdanix.pinghu.logger.common.util;

import com.valdanix.pinghu.logger.common.util.TimeUtils.TimeEnum;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TimeUtilsTest {

    /**
     * Builds a timestamp in 2021 in the default time zone. Because 2021 is not a leap year,
     * February ends on the 28th.
     */
    private static long at(int month, int day, int h, int m, int s, int ms) {
        return new DateTime(2021, month, day, h, m, s, ms).getMillis();
    }

    @Test
    void startAndEndOfDayAndMonth() {
        long t = at(2, 15, 10, 20, 30, 500);
        assertEquals(at(2, 15, 0, 0, 0, 0), TimeUtils.getStartTime(t, TimeEnum.DAY));
        // The end of a period is its last millisecond, 23:59:59.999, not the next period's start.
        assertEquals(at(2, 15, 23, 59, 59, 999), TimeUtils.getEndTime(t, TimeEnum.DAY));
        assertEquals(at(2, 1, 0, 0, 0, 0), TimeUtils.getStartTime(t, TimeEnum.MONTH));
        assertEquals(at(2, 28, 23, 59, 59, 999), TimeUtils.getEndTime(t, TimeEnum.MONTH));
    }

    @Test
    void getTimesListsPeriodStartsBeforeEnd() {
        // The 08:00 start snaps back to midnight on March 1. March 4 equals the end, so it is left
        // out.
        assertEquals(Arrays.asList(at(3, 1, 0, 0, 0, 0), at(3, 2, 0, 0, 0, 0), at(3, 3, 0, 0, 0, 0)),
                TimeUtils.getTimes(at(3, 1, 8, 0, 0, 0), at(3, 4, 0, 0, 0, 0), TimeEnum.DAY));
        // Steps by 2 months. January 9 snaps to January 1, then March 1 follows. May 1 would be
        // past April 1, so the list stops.
        assertEquals(Arrays.asList(at(1, 1, 0, 0, 0, 0), at(3, 1, 0, 0, 0, 0)),
                TimeUtils.getTimes(at(1, 9, 0, 0, 0, 0), at(4, 1, 0, 0, 0, 0), TimeEnum.MONTH, 2));
    }
}
