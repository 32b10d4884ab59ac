/*
 * Implements RedisKeyOperations with Spring's StringRedisTemplate and maps every caller key
 * through redisKeyHelper before use. delete and expire go through stringRedisTemplate, while ttl
 * and exists go through stringRedisTemplateReadOnly.
 */
package com.neusoft.bsh.boot.redis.operation.impl;

import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisKeyOperationsImpl implements RedisKeyOperations {
    private final StringRedisTemplate stringRedisTemplate;
    private final StringRedisTemplate stringRedisTemplateReadOnly;
    private final RedisKeyHelper redisKeyHelper;

    @Override
    public Long delete(Collection<String> keys) {
        // A null or empty collection reports 0 deleted keys without calling Redis, whereas the
        // hash delete returns null in that case.
        if (CollectionUtils.isEmpty(keys)) {
            return 0L;
        }
        // The whole collection is mapped at once with getRealRedisKeyList and removed in one call;
        // the count covers only keys that existed.
        return stringRedisTemplate.delete(redisKeyHelper.getRealRedisKeyList(keys));
    }

    @Override
    public Boolean expire(String key, long timeout, TimeUnit unit) {
        key = redisKeyHelper.getRealRedisKey(key);
        return stringRedisTemplate.expire(key, timeout, unit);
    }

    @Override
    public Long ttl(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        // getExpire without a unit gives seconds; Redis reports -1 for a key with no expiry and -2
        // for a missing key.
        return stringRedisTemplateReadOnly.getExpire(key);
    }

    @Override
    public Boolean exists(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        // True only if the mapped key currently exists.
        return stringRedisTemplateReadOnly.hasKey(key);
    }

    public RedisKeyOperationsImpl(StringRedisTemplate stringRedisTemplate, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.stringRedisTemplateReadOnly = stringRedisTemplateReadOnly;
        this.redisKeyHelper = redisKeyHelper;
    }
}
