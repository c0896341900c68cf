/*
 * Declares one Spring Cloud Stream output channel, registered under the constant's binding name
 * once the interface is bound.
 */
package com.valdanix.pinghu.data.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface RemoteControlOutputHandler {

    String OUTPUT_REMOTE_CONTROL = "outputRemoteControlData";

    @Output(OUTPUT_REMOTE_CONTROL)
    MessageChannel outputRemoteControlData();
}
