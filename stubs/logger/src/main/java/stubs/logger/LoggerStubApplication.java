/*
 * Stand-in for the pinghu logger service, NOT the real product: a tiny web app (port 8070) that keeps operation logs
 * in memory and answers the calls of LogPushFeignClient and LogSearchFeignClient (logger/api).
 */
package stubs.logger;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class LoggerStubApplication {

    public static void main(String[] args) {
        SpringApplication.run(LoggerStubApplication.class, args);
    }
}
