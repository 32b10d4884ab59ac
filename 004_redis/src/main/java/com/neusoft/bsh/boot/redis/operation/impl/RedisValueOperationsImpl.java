/*
 * Wraps Spring's string-valued Redis template so callers can store and load arbitrary objects by a
 * logical key. Every method first passes the key through redisKeyHelper.getRealRedisKey (or
 * getRealRedisKeyList for batches). Object values are turned into strings by JSONValueConvertUtil
 * on write and back into the requested class on read. Writes, counters and getAndExpire go to
 * stringRedisTemplate, while get, multiGet and size use stringRedisTemplateReadOnly; multiSet also
 * relies on redisKeyOperations to apply expiry after the batch write.
 */
package com.neusoft.bsh.boot.redis.operation.impl;

import com.google.common.collect.Maps;
import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.util.JSONValueConvertUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.MapUtils;
import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisValueOperationsImpl implements RedisValueOperations {

    /**
     * Used for every command that changes data, including the counters and the read-with-expiry in
     * getAndExpire.
     */
    private final StringRedisTemplate stringRedisTemplate;
    /**
     * Serves the plain reads only: get, multiGet and size.
     */
    private final StringRedisTemplate stringRedisTemplateReadOnly;
    private final RedisKeyOperations redisKeyOperations;
    private final RedisKeyHelper redisKeyHelper;

    @Override
    public void set(String key, Object value) {
        key = redisKeyHelper.getRealRedisKey(key);
        String v = JSONValueConvertUtil.objectToString(value);
        stringRedisTemplate.opsForValue().set(key, v);
    }

    @Override
    public void set(String key, Object value, long timeout, TimeUnit unit) {
        key = redisKeyHelper.getRealRedisKey(key);
        String v = JSONValueConvertUtil.objectToString(value);
        stringRedisTemplate.opsForValue().set(key, v, timeout, unit);
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // A missing key yields a null string from Redis, which is what reaches stringToObject.
        String value = stringRedisTemplateReadOnly.opsForValue().get(key);
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    @Override
    public Boolean setIfAbsent(String key, Object value, long timeout, TimeUnit unit) {
        key = redisKeyHelper.getRealRedisKey(key);
        String v = JSONValueConvertUtil.objectToString(value);
        // True only if the key did not exist and was written with the given expiry in one command;
        // false means an existing value was left untouched.
        return stringRedisTemplate.opsForValue().setIfAbsent(key, v, timeout, unit);
    }

    @Override
    public Boolean setIfPresent(String key, Object value, long timeout, TimeUnit unit) {
        key = redisKeyHelper.getRealRedisKey(key);
        String v = JSONValueConvertUtil.objectToString(value);
        // True only when the key already existed and both its value and expiry were replaced; a
        // missing key is not created.
        return stringRedisTemplate.opsForValue().setIfPresent(key, v, timeout, unit);
    }

    @Override
    public void multiSet(Map<String, ?> map, long timeout, TimeUnit unit) {
        // A null or empty map returns early, so neither MSET nor any expire call is sent.
        if (MapUtils.isEmpty(map)) {
            return;
        }
        Map<String, String> valueMap = Maps.newHashMapWithExpectedSize(map.size());
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            valueMap.put(redisKeyHelper.getRealRedisKey(entry.getKey()), JSONValueConvertUtil.objectToString(entry.getValue()));
        }
        // MSET takes no expiry, so expiry is applied afterwards key by key; between the two steps
        // the keys exist without a timeout.
        stringRedisTemplate.opsForValue().multiSet(valueMap);
        // Each expire call receives the caller's key from map, not the mapped key stored in
        // valueMap.
        map.keySet().forEach(item -> redisKeyOperations.expire(item, timeout, unit));
    }

    @Override
    public <T> T getAndExpire(String key, Class<T> clazz, long timeout, TimeUnit unit) {
        key = redisKeyHelper.getRealRedisKey(key);
        // One GETEX: the value is read and its expiry set together on the write template.
        String value = stringRedisTemplate.opsForValue().getAndExpire(key, timeout, unit);
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    @Override
    public <T> List<T> multiGet(Collection<String> keys, Class<T> clazz) {
        // Results keep the order of the keys, and absent keys give null entries: for three keys
        // with the middle one missing the raw list is [v1, null, v3].
        List<String> list = stringRedisTemplateReadOnly.opsForValue().multiGet(redisKeyHelper.getRealRedisKeyList(keys));
        return JSONValueConvertUtil.convertList(list, clazz);
    }

    @Override
    public Long increment(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        // INCR returns the new value; a missing key counts as 0, so the first call yields 1, and a
        // stored non-integer string makes Redis reject the command.
        return stringRedisTemplate.opsForValue().increment(key);
    }

    @Override
    public Long increment(String key, long delta) {
        key = redisKeyHelper.getRealRedisKey(key);
        return stringRedisTemplate.opsForValue().increment(key, delta);
    }

    @Override
    public Double increment(String key, double delta) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Uses INCRBYFLOAT: a stored 1.5 with delta 0.25 returns 1.75.
        return stringRedisTemplate.opsForValue().increment(key, delta);
    }

    @Override
    public Long decrement(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        return stringRedisTemplate.opsForValue().decrement(key);
    }

    @Override
    public Long decrement(String key, long delta) {
        key = redisKeyHelper.getRealRedisKey(key);
        // With delta 3 a stored 10 becomes 7, and a missing key starts from 0 and gives -3.
        return stringRedisTemplate.opsForValue().decrement(key, delta);
    }

    @Override
    public Long size(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        // STRLEN measures the stored serialized string, not the original object, and gives 0 for a
        // missing key.
        return stringRedisTemplateReadOnly.opsForValue().size(key);
    }

    public RedisValueOperationsImpl(StringRedisTemplate stringRedisTemplate, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyOperations redisKeyOperations, RedisKeyHelper redisKeyHelper) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.stringRedisTemplateReadOnly = stringRedisTemplateReadOnly;
        this.redisKeyOperations = redisKeyOperations;
        this.redisKeyHelper = redisKeyHelper;
    }
}
