/*
 * Implements RedisSetOperations, which declares no methods, so the class just stores the two
 * templates and the key helper passed to its constructor. Its constructor takes the same arguments
 * as the hash, key and list implementations.
 */
package com.neusoft.bsh.boot.redis.operation.impl;

import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.operation.RedisSetOperations;

import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisSetOperationsImpl implements RedisSetOperations {
    private final StringRedisTemplate stringRedisTemplate;
    private final StringRedisTemplate stringRedisTemplateReadOnly;
    private final RedisKeyHelper redisKeyHelper;


    /**
     * Assigns the arguments as given, without null checks.
     */
    public RedisSetOperationsImpl(StringRedisTemplate stringRedisTemplate, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.stringRedisTemplateReadOnly = stringRedisTemplateReadOnly;
        this.redisKeyHelper = redisKeyHelper;
    }
}
