/*
 * Starts the Spring Boot service. The annotations below turn on component scanning over two base
 * packages, Feign clients, Eureka registration, scheduling, transactions, servlet components from
 * the conf package and MyBatis mapper scanning. The one bean defined here is the MyBatis-Plus
 * pagination plugin that paged queries rely on.
 */
package com.valdanix.pinghu.business.application;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.valdanix.pinghu.common.lock.EnableDistributedLock;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication(scanBasePackages = {"com.valdanix.dfs.ui", "com.valdanix.pinghu"})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.dfs.ui", "com.valdanix.pinghu", "com.valdanix.pinghu.data.api.rpc", "com.valdanix.pinghu.logger.api.rpc"})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.pinghu.business.application.conf")
@EnableDistributedLock
@MapperScan("com.valdanix.pinghu.business.application.dao.mapper")
public class BusinessApplication {

    public static void main(String[] args) {
        SpringApplication.run(BusinessApplication.class, args);
    }

    // Without this plugin MyBatis-Plus does not turn a Page argument into a limited query plus a
    // total count, so a paged lookup would return every row.
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        return new PaginationInterceptor();
    }

}
