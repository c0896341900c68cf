/*
 * Closes patrol check-in records that were left open past their day. endPatrol() picks yesterday
 * and passes it to the dated variant. That variant loads records with status 1 that started before
 * the date ends, sets each to status 2 with isAutoEnd 1, an end time and a duration in minutes,
 * and saves them one at a time.
 */
package com.valdanix.pinghu.business.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecord;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordMapper;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @ClassName PatrolEndJob
 * @Description 巡查打卡自动签退定时任务
 */

@Component("PatrolEndJob")
public class PatrolEndJob {

    private static final Logger log = LoggerFactory.getLogger(PatrolEndJob.class);

    @Resource
    private PatrolRecordMapper patrolRecordMapper;

    public void endPatrol() {
        LocalDateTime now = LocalDateTime.now();
        endPatrol(now.minusDays(1L).toLocalDate());
    }

    public void endPatrol(LocalDate time) {
        // LocalTime.MAX is the last instant of the date, so every start on that day or earlier
        // passes the lt test.
        LocalDateTime localDateTime = LocalDateTime.of(time, LocalTime.MAX);
        List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(
                new LambdaQueryWrapper<PatrolRecord>()
                        .lt(PatrolRecord::getStartTime, localDateTime)
                        .eq(PatrolRecord::getStatus, 1));
        for (PatrolRecord patrolRecord : patrolRecords) {
            patrolRecord.setStatus(2);
            patrolRecord.setIsAutoEnd(1);
            // The end time comes from each record's own start date, not from the argument.
            // Example: a start of 22:30 gives an end of 23:59:59.999999999 and a duration of 89,
            // because toMinutes truncates.
            LocalDateTime endTime = LocalDateTime.of(patrolRecord.getStartTime().toLocalDate(), LocalTime.MAX);
            Duration duration = Duration.between(patrolRecord.getStartTime(), endTime);
            patrolRecord.setEndTime(endTime);
            patrolRecord.setDuration(duration.toMinutes());
            try {
                // Requiring status 1 again makes the write a no-op if the record changed after it
                // was read.
                patrolRecordMapper.update(patrolRecord,
                        new LambdaUpdateWrapper<PatrolRecord>()
                                .eq(PatrolRecord::getId, patrolRecord.getId())
                                .eq(PatrolRecord::getStatus, 1));
            } catch (Exception e) {
                // A failed update is only logged, and the loop continues with the next record.
                log.info("巡查打卡自动签退任务失败:" + patrolRecord);
            }
        }
    }


}
