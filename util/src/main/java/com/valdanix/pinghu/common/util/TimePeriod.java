/*
 * Start and end of one span, the input that TimePeriodUtil merges.
 */
package com.valdanix.pinghu.common.util;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class TimePeriod {

    private LocalDateTime startTime;

    /**
     * 为空表示至今
     */
    private LocalDateTime endTime;
}
