/*
 * Turns on the imported auto-test annotation, only while the dev or test Spring profile is active.
 */
package com.valdanix.pinghu.data.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@EnableVortexAutoTest
@Configuration
@Profile({"dev","test"})
public class AutoTestConfig {


}
