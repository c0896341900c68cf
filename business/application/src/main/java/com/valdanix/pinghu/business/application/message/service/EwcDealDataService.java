/*
 * Consumes warning data messages from the inputEwcData channel and passes each one to
 * WarningMonitorService. It does this while holding a distributed lock keyed by station id and
 * warning item, so concurrent messages for the same station and item are processed one after
 * another.
 */
package com.valdanix.pinghu.business.application.message.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningDataDTO;
import com.valdanix.pinghu.business.application.service.WarningMonitorService;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.common.util.DistributedLock;

import java.util.UUID;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.stereotype.Component;

@Component
public class EwcDealDataService {

    private final static Logger log = LoggerFactory.getLogger(EwcDealDataService.class);

    @Resource
    private WarningMonitorService warningMonitorService;

    @StreamListener(value = "inputEwcData")
    public void dealData(@Payload WarningDataDTO data) {
        String lock = "PINGHU-EWC-DATA" + data.getStationId() + "-" + data.getWarningItem();
        // The random value identifies this holder, and the release in finally uses the same value
        // that took the lock.
        String value = UUID.randomUUID().toString();
        try {
            boolean flag = DistributedLock.getLock(lock, value, 3000);
            // Polls every 100 ms, with no upper bound, until the lock is obtained.
            while (!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(lock, value, 3000);
            }
            warningMonitorService.deal(data);
            log.info("已经处理了预警信息{}", JSON.toJSONString(data));
        } catch (InterruptedException e) {
            log.error("取锁异常", e);
            // Restores the interrupt flag before wrapping the failure in UnifiedException.
            Thread.currentThread().interrupt();
            throw new UnifiedException("取锁异常");
        }finally {
            DistributedLock.releaseLock(lock, value);
        }
    }
}
