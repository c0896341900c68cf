/*
 * Boots the auth service as a Spring Boot application. It scans components and Feign clients under
 * com.valdanix.pinghu, registers with Eureka, and turns on scheduled tasks and annotation-driven
 * transactions.
 */
package com.valdanix.pinghu.auth.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The scan base is the shared root package, so beans from sibling modules load too; servlet
 * components come only from the conf package.
 */
@SpringBootApplication(scanBasePackages="com.valdanix.pinghu")
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages="com.valdanix.pinghu")
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.pinghu.auth.application.conf")
public class PhAuthApplication {

    public static void main(String[] args) {
        SpringApplication.run(PhAuthApplication.class, args);
    }
}
