/*
 * Declares one Spring Cloud Stream output channel whose binding name is the constant below.
 */
package com.valdanix.pinghu.data.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

/**
 * 消息提交组建
 */
public interface EwcOutputHandler {
    String OUTPUT_EWC = "outputEwcData";

    @Output(OUTPUT_EWC)
    MessageChannel outputEwcData();
}
