/*
 * Declares one Spring Cloud Stream subscribable input channel; the constant is the binding name
 * its configuration uses.
 */
package com.valdanix.pinghu.data.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

/**
 * 消息订阅组建
 */
public interface DataInputHandler {

    String INPUT_PUMP_STATION_DATA = "inputPumpStationData";

    @Input(INPUT_PUMP_STATION_DATA)
    SubscribableChannel inputPumpStationData();

}
