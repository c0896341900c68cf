/*
 * Declares one Spring Cloud Stream input channel for subscribers; the constant is the binding name
 * its configuration uses.
 */
package com.valdanix.pinghu.data.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface RemoteControlDataInputHandler {

    String INPUT_PUMP_REMOTE_CONTROL_DATA = "inputRemoteControlData";

    @Input(INPUT_PUMP_REMOTE_CONTROL_DATA)
    SubscribableChannel inputRemoteControlData();
}
