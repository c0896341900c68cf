/*
 * Sorts periods by start and sweeps them once, growing a merged block while periods overlap and
 * adding its length when a gap begins a new block.
 */
package com.valdanix.pinghu.common.util;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class TimePeriodUtil {

    /**
     * 时间段并集的总时长（秒），重叠部分只计一次
     */
    public static long unionDuration(List<TimePeriod> periods) {
        // Read once so every open-ended period ends at the same instant.
        LocalDateTime now = LocalDateTime.now();
        // Periods without a start are skipped; an empty list returns 0.
        List<TimePeriod> sorted = periods.stream().filter(p -> p.getStartTime() != null)
                .sorted(Comparator.comparing(TimePeriod::getStartTime)).collect(Collectors.toList());
        long seconds = 0;
        LocalDateTime start = null;
        LocalDateTime end = null;
        for (TimePeriod p : sorted) {
            LocalDateTime pEnd = p.getEndTime() == null ? now : p.getEndTime();
            // A start at or before the block end extends it, e.g. 0-2h then 1-3h gives 0-3h.
            if (end != null && !p.getStartTime().isAfter(end)) {
                end = pEnd.isAfter(end) ? pEnd : end;
                continue;
            }
            // Skipped on the first period, and for a block whose end is not after its start.
            if (end != null && end.isAfter(start)) {
                seconds += Duration.between(start, end).getSeconds();
            }
            start = p.getStartTime();
            end = pEnd;
        }
        if (end != null && end.isAfter(start)) {
            seconds += Duration.between(start, end).getSeconds();
        }
        return seconds;
    }
}
