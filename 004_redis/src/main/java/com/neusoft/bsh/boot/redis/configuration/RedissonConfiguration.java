/*
 * Holds the framework Redis configuration properties passed to its constructor. The class declares
 * no bean methods or other members that use them.
 */
package com.neusoft.bsh.boot.redis.configuration;

import com.neusoft.bsh.boot.redis.model.FrameworkRedisConfigProperties;

/**
 * Redis配置
 */
public class RedissonConfiguration {

    private final FrameworkRedisConfigProperties frameworkRedisConfigProperties;

    public RedissonConfiguration(FrameworkRedisConfigProperties frameworkRedisConfigProperties) {
        this.frameworkRedisConfigProperties = frameworkRedisConfigProperties;
    }
}
