/*
 * Binds the data service's input and output channel interfaces and hands each station reading that
 * arrives on the input channel to DataDealService, the same entry point the warning engine test
 * calls directly.
 */
package com.valdanix.pinghu.data.application.message;

import com.valdanix.pinghu.data.api.dto.request.PumpStationDataDTO;
import com.valdanix.pinghu.data.api.message.DataInputHandler;
import com.valdanix.pinghu.data.api.message.DataOutputHandler;
import com.valdanix.pinghu.data.api.message.EwcOutputHandler;
import com.valdanix.pinghu.data.application.service.impl.DataDealService;

import javax.annotation.Resource;

import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.handler.annotation.Payload;

/**
 * 泵站数据接收与消息通道绑定
 */
@EnableBinding({DataInputHandler.class, DataOutputHandler.class, EwcOutputHandler.class})
public class DataMessageConfig {

    // Injected by Spring, so the listener can only run once the bean exists in the context.
    @Resource
    private DataDealService dataDealService;

    // Spring Cloud Stream converts each message payload into a PumpStationDataDTO before this
    // method is called.
    @StreamListener(DataInputHandler.INPUT_PUMP_STATION_DATA)
    public void dealData(@Payload PumpStationDataDTO data) {
        dataDealService.deal(data);
    }
}
