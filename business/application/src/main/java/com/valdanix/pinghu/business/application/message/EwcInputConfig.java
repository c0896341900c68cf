/*
 * Enables the Spring Cloud Stream channels declared in EwcInputHandler.
 */
package com.valdanix.pinghu.business.application.message;

import com.valdanix.pinghu.business.api.message.EwcInputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

@EnableBinding({EwcInputHandler.class})
public class EwcInputConfig {

}
