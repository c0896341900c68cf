/*
 * Boots the data service as a Spring Boot application that registers with Eureka. It scans both
 * base packages for components and Feign clients, and turns on transactions, the MyBatis mappers
 * in the dao.mapper package and the servlet components in the conf package.
 */
package com.valdanix.pinghu.data.application;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.mongo.MongoDataAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Mongo auto-configuration is excluded, so Spring Boot sets up no Mongo client or repositories on
 * its own, even if the driver is on the classpath.
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.dfs.ui","com.valdanix.pinghu"}, exclude = {
        MongoAutoConfiguration.class,
        MongoDataAutoConfiguration.class})
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.dfs.ui","com.valdanix.pinghu"})
@EnableTransactionManagement
@MapperScan("com.valdanix.pinghu.data.application.dao.mapper")
@ServletComponentScan("com.valdanix.pinghu.data.application.conf")
public class PhDataApplication {

    public static void main(String[] args) {
        SpringApplication.run(PhDataApplication.class, args);
    }

}
