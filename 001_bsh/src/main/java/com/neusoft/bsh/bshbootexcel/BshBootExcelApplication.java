package com.neusoft.bsh.bshbootexcel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Spring Boot entry point that starts the application context.
 */
@SpringBootApplication
public class BshBootExcelApplication {

    public static void main(String[] args) {
        SpringApplication.run(BshBootExcelApplication.class, args);
    }

}
