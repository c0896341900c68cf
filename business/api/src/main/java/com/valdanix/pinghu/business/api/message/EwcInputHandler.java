/*
 * Declares a Spring Cloud Stream input binding named inputEwcData, whose subscribable channel
 * delivers incoming messages to its subscribers.
 */
package com.valdanix.pinghu.business.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface EwcInputHandler {

    /**
     * 接收输入数据到inputEwcData
     */
    String INPUT_EWC_DATA = "inputEwcData";

    @Input(INPUT_EWC_DATA)
    SubscribableChannel inputEwcData();

}
