/*
 * Declares one Spring Cloud Stream output channel; the constant is the binding name that
 * configuration and senders use.
 */
package com.valdanix.pinghu.data.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

/**
 * @Description 泵站数据消息提交
 */
public interface DataOutputHandler {

    String OUTPUT_PUMP_STATION_DATA = "outputPumpStationData";

    @Output(OUTPUT_PUMP_STATION_DATA)
    MessageChannel outputPumpStationData();

}
