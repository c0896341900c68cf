/*
 * Boots the user center service. It scans components and Feign clients under com.valdanix.pinghu,
 * registers with Eureka, enables annotation-driven transactions and loads MyBatis mappers from the
 * dao.mapper package.
 */
package com.valdanix.pinghu.usercenter.application;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication(scanBasePackages = "com.valdanix.pinghu")
@EnableEurekaClient
@EnableFeignClients(basePackages = "com.valdanix.pinghu")
@EnableTransactionManagement
@MapperScan("com.valdanix.pinghu.usercenter.application.dao.mapper")
public class PhUserCenterApplication {

    public static void main(String[] args) {
        SpringApplication.run(PhUserCenterApplication.class, args);
    }

    /**
     * Registers MyBatis-Plus's pagination interceptor; without it, queries given a Page argument
     * return every matching row instead of one page.
     */
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        return new PaginationInterceptor();
    }
}
