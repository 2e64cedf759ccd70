/*
 * Starts the Spring Boot application with Feign client interfaces and scheduled tasks enabled,
 * scanning components from the com.zw package downward.
 */
package com.zw;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableFeignClients
@EnableScheduling
public class F3ProtocolApplication {
    public static void main(String[] args) {
        SpringApplication.run(F3ProtocolApplication.class, args);
    }
}
