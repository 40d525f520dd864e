/*
 * Starts the Spring Boot application with scheduling enabled, registers MyBatis mappers found in
 * any com.selrivik.video.*.mapper package, and pulls in the shared interceptor configuration.
 */
package com.selrivik.video;

import com.selrivik.common.config.InterceptorConfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@SpringBootApplication
@MapperScan("com.selrivik.video.*.mapper")
@Import(InterceptorConfig.class)
public class SelrivikVideoApplication {

    public static void main(String[] args) {
        SpringApplication.run(SelrivikVideoApplication.class, args);
    }

}
