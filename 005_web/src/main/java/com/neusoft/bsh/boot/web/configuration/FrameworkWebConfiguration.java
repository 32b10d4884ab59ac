/*
 * Registers the web module's default beans and turns on binding of FrameworkWebConfigProperties.
 * It also scans the interceptor, token and config packages, which pulls in FrameworkWebMvcConfig.
 * Authentication and exception-handling beans are fallbacks that an application can replace by
 * defining its own bean of the same type or name.
 */
package com.neusoft.bsh.boot.web.configuration;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.common.cache.impl.CaffeineCacheImpl;
import com.neusoft.bsh.boot.web.dto.FrameworkWebConfigProperties;
import com.neusoft.bsh.boot.web.interceptor.DefaultExceptionHandlerProcess;
import com.neusoft.bsh.boot.web.interceptor.ExceptionHandlerProcess;
import com.neusoft.bsh.boot.web.interceptor.FrameworkWebExceptionHandler;
import com.neusoft.bsh.boot.web.service.IAuthenticationCheckService;
import com.neusoft.bsh.boot.web.service.impl.FrameworkWebDefaultAuthenticationCheckServiceImpl;

import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerExceptionResolver;

@Configuration
@EnableConfigurationProperties({FrameworkWebConfigProperties.class})
@RequiredArgsConstructor
@ComponentScan({"com.neusoft.bsh.boot.web.interceptor", "com.neusoft.bsh.boot.web.token",
        "com.neusoft.bsh.boot.web.config"})
public class FrameworkWebConfiguration
{
    private final FrameworkWebConfigProperties frameworkWebConfigProperties;

    /**
     * 缓存实现
     *
     * @return 缓存
     */
    @Bean("hp-framework-caffeineCache")
    public Cache<String, Object> caffeineCache()
    {
        // Entries expire once they go unread for the configured authorization timeout, in
        // milliseconds. The size cap of 50000 lets Caffeine evict entries before that once the
        // cache is full.
        return Caffeine.newBuilder()
                // 保留项多久时间过期
                .expireAfterAccess(frameworkWebConfigProperties.getAuthorizationTimeoutMilliSeconds(), TimeUnit.MILLISECONDS)
                // 缓存个数
                .initialCapacity(100)
                .maximumSize(50000L)
                // 构建
                .build();
    }

    // Not annotated as a bean, so it is an ordinary method. It wraps the cache returned by
    // caffeineCache() in the CacheService abstraction.
    public CacheService caffeineCacheImpl()
    {
        return new CaffeineCacheImpl(caffeineCache());
    }

    // Backs off when the application already provides any IAuthenticationCheckService bean.
    @Bean
    @ConditionalOnMissingBean
    public IAuthenticationCheckService authenticationCheckService()
    {
        return new FrameworkWebDefaultAuthenticationCheckServiceImpl();
    }

    @Bean("frameworkWebExceptionHandler")
    @ConditionalOnMissingBean(name = "frameworkWebExceptionHandler")
    public HandlerExceptionResolver handlerExceptionResolver(ExceptionHandlerProcess exceptionHandlerProcess)
    {
        // The exception process is injected as a parameter, so a custom "exceptionHandlerProcess"
        // bean is used here instead of the default one below.
        return new FrameworkWebExceptionHandler(exceptionHandlerProcess);
    }

    // The condition is by bean name. A bean of this type under another name does not stop the
    // default from being created.
    @Bean("exceptionHandlerProcess")
    @ConditionalOnMissingBean(name = "exceptionHandlerProcess")
    public ExceptionHandlerProcess exceptionHandlerProcess()
    {
        return new DefaultExceptionHandlerProcess();
    }
}
