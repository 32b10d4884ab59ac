/*
 * Starts the Spring Boot application, loads database.yml from the classpath as a property source
 * through YmlPropertySourceFactory, and registers a RoundRobinStrategy as the SelectStrategy bean.
 */
package com.neusoft.bsh.bshbootexcel;

import com.neusoft.bsh.boot.common.factory.YmlPropertySourceFactory;
import com.neusoft.bsh.boot.common.tools.SelectStrategy;
import com.neusoft.bsh.boot.common.tools.impl.RoundRobinStrategy;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;

@SpringBootApplication
@PropertySource(value = "classpath:database.yml", factory = YmlPropertySourceFactory.class)
public class BshBootExcelApplication {

    public static void main(String[] args) {
        SpringApplication.run(BshBootExcelApplication.class, args);
    }

    /**
     * Chooses the slave of a data source group that serves a read.
     */
    @Bean
    public SelectStrategy selectStrategy() {
        // Spring beans are singletons by default, so any rotation state this object keeps is
        // shared by every component that injects it.
        return new RoundRobinStrategy();
    }

}
