/*
 * Truncates epoch-millisecond timestamps to the start or end of a second, minute, hour, day, ISO
 * week (Monday to Sunday), calendar month or year, steps forward by whole units, compares
 * timestamps by calendar fields, and lists the unit starts inside a range. Every DateTime here is
 * built with the JVM default time zone, so one instant can fall into different units on hosts with
 * different zones. Week and month ends are the next unit's start minus one millisecond, and
 * getTimes alternates between truncating with getStartTime and stepping forward with its
 * three-argument overload.
 */
package com.valdanix.pinghu.logger.common.util;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TimeUtils {

    /**
     * Codes rise from the finest unit (SECOND, 0) to the coarsest (YEAR, 6); valueOfCode maps a
     * code back to its constant.
     */
    public enum TimeEnum {

        SECOND(0), // 秒
        MINUTE(1), // 分钟
        HOUR(2), // 小时
        DAY(3), // 天
        WEEK(4), // 周
        MONTH(5), // 月
        YEAR(6); // 年

        private int code;

        TimeEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Scans all seven constants in turn; a code outside 0 to 6 matches none and yields null,
         * so callers must check the result before switching on it.
         */
        public static TimeEnum valueOfCode(int code) {
            for (TimeEnum timeEnum : values()) {
                if (timeEnum.getCode() == code) {
                    return timeEnum;
                }
            }
            return null;
        }
    }

    /**
     * 获取起始时间
     * 
     * @param time 日期
     * @param timeEnum 日期类型，秒、分、小时、日、周、月、年
     * @return 起始时间（milliseconds）
     */
    public static Long getStartTime(Long time, TimeEnum timeEnum) {
        // A null timestamp gives null rather than an exception; a null unit is not guarded and
        // throws NullPointerException at the switch.
        if (time == null) {
            return null;
        }
        switch (timeEnum) {
            case SECOND:
                // Each case rebuilds a DateTime from the input's fields down to the chosen unit
                // and zeroes the finer ones, e.g. 10:25:42.317 under MINUTE becomes 10:25:00.000.
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 0))
                                .getMillis();
            case MINUTE:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 0, 0)).getMillis();
            case HOUR:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), 0, 0, 0)).getMillis();
            case DAY:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 0, 0,
                        0, 0)).getMillis();
            case WEEK:
                // Joda numbers days Monday 1 to Sunday 7, so going back dayOfWeek - 1 days lands
                // on Monday (a Thursday, 4, goes back 3 days); the DAY pass then clears the time
                // of day.
                return getStartTime((new DateTime(time)).plusDays(-(new DateTime(time)).getDayOfWeek() + 1).getMillis(), TimeEnum.DAY);
            case MONTH:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), 1, 0, 0, 0, 0)).getMillis();
            case YEAR:
                return (new DateTime(new DateTime(time).getYear(), 1, 1, 0, 0, 0, 0)).getMillis();
        }
        // Every current constant returns inside the switch, so this is reached only for a constant
        // that has no case.
        return null;
    }

    /**
     * 获取结束时间
     * 
     * @param time 日期
     * @param timeEnum 日期类型，秒、分、小时、日、周、月、年
     * @return 结束时间（milliseconds）
     */
    public static Long getEndTime(Long time, TimeEnum timeEnum) {
        if (time == null) {
            return null;
        }
        // Ends are inclusive, the last millisecond of the unit; e.g. HOUR on 10:25:42 gives
        // 10:59:59.999.
        switch (timeEnum) {
            case SECOND:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 999))
                                .getMillis();
            case MINUTE:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 59, 999)).getMillis();
            case HOUR:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), 59, 59, 999)).getMillis();
            case DAY:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 23, 59,
                        59, 999)).getMillis();
            case WEEK:
                // Adding a week and going back dayOfWeek - 1 days gives the next Monday (a
                // Wednesday plus seven days is the next Wednesday, minus two days is the next
                // Monday); that Monday's midnight minus one millisecond is Sunday 23:59:59.999.
                return getStartTime((new DateTime(time)).plusWeeks(1).plusDays(-(new DateTime(time)).getDayOfWeek() + 1).getMillis(), TimeEnum.DAY)
                        - 1;
            case MONTH:
                // plusMonths clamps to the shorter month, so a day 31 still lands in the following
                // month and truncates to its first midnight; one millisecond earlier is the last
                // instant of the input's month.
                return getStartTime((new DateTime(time)).plusMonths(1).getMillis(), timeEnum) - 1;
            case YEAR:
                return (new DateTime(new DateTime(time).getYear(), 12, 31, 23, 59, 59, 999)).getMillis();
        }
        return null;
    }

    /**
     * 获取下一个时间
     * 
     * @param time 起始日期
     * @param timeEnum 日期类型，秒、分、小时、日、周、月、年
     * @param step 步长
     * @return 步长后的时间
     */
    public static Long getStartTime(Long time, TimeEnum timeEnum, Integer step) {
        // Truncates to the unit like the two-argument getStartTime, then adds step units, e.g.
        // 10:25 with HOUR and step 2 gives 12:00; step is unboxed, so it must not be null.
        if (time == null) {
            return null;
        }
        switch (timeEnum) {
            case SECOND:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), new DateTime(time).getSecondOfMinute(), 0))
                                .plusSeconds(step).getMillis();
            case MINUTE:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), new DateTime(time).getMinuteOfHour(), 0, 0)).plusMinutes(step).getMillis();
            case HOUR:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(),
                        new DateTime(time).getHourOfDay(), 0, 0, 0)).plusHours(step).getMillis();
            case DAY:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), new DateTime(time).getDayOfMonth(), 0, 0,
                        0, 0)).plusDays(step).getMillis();
            case WEEK:
                // Goes back to Monday first, then adds whole weeks, then clears the time of day,
                // so weekly steps stay on Mondays.
                return getStartTime(
                        (new DateTime(time)).plusDays(-(new DateTime(time)).getDayOfWeek() + 1).plusWeeks(step.intValue()).getMillis(),
                        TimeEnum.DAY);
            case MONTH:
                return (new DateTime(new DateTime(time).getYear(), new DateTime(time).getMonthOfYear(), 1, 0, 0, 0, 0)).plusMonths(step)
                        .getMillis();
            case YEAR:
                return (new DateTime(new DateTime(time).getYear(), 1, 1, 0, 0, 0, 0)).plusYears(step).getMillis();
        }
        return null;
    }

    /**
     * 判断是否是本日
     * 
     * @param originalTime 原始时间
     * @return 是否是本日
     */
    public static Boolean isSameDay(Long originalTime) {
        return isSameDay(originalTime, DateTime.now().getMillis());
    }

    /**
     * 判断是否是本日
     * 
     * @param originalTime 原始时间
     * @param newTime 现在时间
     * @return 是否是本日
     */
    public static Boolean isSameDay(Long originalTime, Long newTime) {
        if (originalTime == null || newTime == null) {
            return false;
        }
        // Year and month are checked before the day of month because the same day number recurs
        // every month; a null on either side gives false.
        return isSameYear(originalTime, newTime) && isSameMonth(originalTime, newTime)
                && (new DateTime(originalTime).getDayOfMonth() == (new DateTime(newTime)).getDayOfMonth());
    }

    /**
     * 判断是否是本周
     * 
     * @param originalTime 原始时间
     * @return 是否是本周
     */
    private static Boolean isSameWeek(Long originalTime) {
        return isSameWeek(originalTime, DateTime.now().getMillis());
    }

    /**
     * 判断是否是本周
     * 
     * @param originalTime 原始时间
     * @param newTime 现在时间
     * @return 是否是本周
     */
    private static Boolean isSameWeek(Long originalTime, Long newTime) {
        if (originalTime == null || newTime == null) {
            return false;
        }
        // Compares the calendar year together with Joda's ISO week-of-weekyear number.
        return isSameYear(originalTime, newTime)
                && (new DateTime(originalTime).getWeekOfWeekyear() == (new DateTime(newTime)).getWeekOfWeekyear());
    }

    /**
     * 判断是否是本月
     * 
     * @param originalTime 原始时间
     * @return 是否是本月
     */
    private static Boolean isSameMonth(Long originalTime) {
        return isSameMonth(originalTime, DateTime.now().getMillis());
    }

    /**
     * 判断是否是本月
     * 
     * @param originalTime 原始时间
     * @param newTime 现在时间
     * @return 是否是本月
     */
    public static Boolean isSameMonth(Long originalTime, Long newTime) {
        if (originalTime == null || newTime == null) {
            return false;
        }
        return isSameYear(originalTime, newTime)
                && (new DateTime(originalTime).getMonthOfYear() == (new DateTime(newTime)).getMonthOfYear());
    }

    /**
     * 判断是否是本年
     * 
     * @param originalTime 原始时间
     * @return 是否是本年
     */
    public static Boolean isSameYear(Long originalTime) {
        return isSameYear(originalTime, DateTime.now().getMillis());
    }

    /**
     * 判断是否是本年
     * 
     * @param originalTime 原始时间
     * @param newTime 现在时间
     * @return 是否是本年
     */
    private static Boolean isSameYear(Long originalTime, Long newTime) {
        if (originalTime == null || newTime == null) {
            return false;
        }
        return new DateTime(originalTime).getYear() == (new DateTime(newTime)).getYear();
    }

    /**
     * 获取日期列表
     * 
     * @param startTime 精准的的开始时间
     * @param endTime 精准的结束时间
     * @param timeEnum 时间精度，年、月、周、日、小时、分钟、秒
     * @return 日期列表
     */
    public static List<Long> getTimes(Long startTime, Long endTime, TimeEnum timeEnum) {
        return getTimes(startTime, endTime, timeEnum, 1);
    }

    public static List<Long> getTimes(Long startTime, Long endTime, TimeEnum timeEnum, Integer step) {
        // The first entry is the input truncated to the unit, so it can come before startTime;
        // e.g. 10:25 to 13:00 by HOUR with step 1 yields 10:00, 11:00 and 12:00, with endTime
        // itself excluded.
        startTime = getStartTime(startTime, timeEnum);
        List<Long> times = new ArrayList<>();
        // The loop stops only once stepping reaches endTime, so step must be positive, and both
        // bounds must be non-null because the comparison unboxes them.
        while (startTime < endTime) {
            times.add(startTime);
            startTime = getStartTime(startTime, timeEnum, step);
        }
        return times;
    }
}
