/*
 * Declares an empty Spring configuration class that defines no beans.
 */
package com.valdanix.pinghu.auth.application.conf;

import org.springframework.context.annotation.Configuration;

@Configuration
public class QuartzConfig {
}
