/*
 * Prints a fixed test line to standard output when execute is called; registered as the Spring
 * bean printTimeQuartz.
 */
package com.valdanix.pinghu.usercenter.application.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("printTimeQuartz")
public class PrintTimeQuartz {
    private static final Logger log = LoggerFactory.getLogger(PrintTimeQuartz.class);

    public void execute() {

        System.out.println("quartz test！");
    }



}
