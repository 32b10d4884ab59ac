/*
 * Holds the write template, the read-only template and the key helper for sorted-set work, all
 * supplied through the constructor in the same way as the value operations class; the class itself
 * declares no sorted-set commands.
 */
package com.neusoft.bsh.boot.redis.operation.impl;

import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.operation.RedisZSetOperations;

import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisZSetOperationsImpl implements RedisZSetOperations {

    private final StringRedisTemplate stringRedisTemplate;
    private final StringRedisTemplate stringRedisTemplateReadOnly;
    private final RedisKeyHelper redisKeyHelper;

    public RedisZSetOperationsImpl(StringRedisTemplate stringRedisTemplate, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.stringRedisTemplateReadOnly = stringRedisTemplateReadOnly;
        this.redisKeyHelper = redisKeyHelper;
    }

}
