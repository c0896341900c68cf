/*
 * Starts the Spring Boot service. It scans only the com.valdanix.pinghu.hikvideo packages for
 * components, registers with a Eureka registry and enables Feign client interfaces.
 */
package com.valdanix.pinghu;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication(scanBasePackages = "com.valdanix.pinghu.hikvideo")
@EnableEurekaClient
@EnableFeignClients
public class PhHikVideoApplication {

	public static void main(String[] args) {
		SpringApplication.run(PhHikVideoApplication.class, args);		 
	}

}
