/*
 * Auto-configuration that binds the thread profile properties and defines the context holder and
 * the two profiling interceptors.
 */
package com.neusoft.bsh.boot.common.configuration;

import com.neusoft.bsh.boot.threadprofile.interceptor.MethodProfileInterceptor;
import com.neusoft.bsh.boot.threadprofile.interceptor.ThreadProfileInterceptor;
import com.neusoft.bsh.boot.threadprofile.properties.ThreadProfileConfigProperties;
import com.neusoft.bsh.boot.util.SpringContextUtil;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Beans every part relies on: the context holder and the thread profile interceptors.
 */
@AutoConfiguration
@EnableConfigurationProperties(ThreadProfileConfigProperties.class)
public class FrameworkCommonConfiguration {

    /**
     * Static, so the container can create it without first building this configuration. Once it is
     * created, the context fills SpringContextUtil's static holder.
     */
    @Bean("bsh-boot-SpringContextUtil")
    public static SpringContextUtil springContextUtil() {
        return new SpringContextUtil();
    }

    /**
     * Opens a profile in preHandle and closes it in afterCompletion for each request it is applied
     * to.
     */
    @Bean
    public HandlerInterceptor threadProfileInterceptor() {
        return new ThreadProfileInterceptor();
    }

    /**
     * Records a call only while a request profile is open on the same thread.
     */
    @Bean
    public static MethodInterceptor methodProfileInterceptor() {
        return new MethodProfileInterceptor();
    }
}
