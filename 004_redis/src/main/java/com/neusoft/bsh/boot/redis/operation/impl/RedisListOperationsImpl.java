/*
 * Implements RedisListOperations on Spring's StringRedisTemplate. Each element is stored as the
 * String from JSONValueConvertUtil.objectToString, and each element read back is parsed into the
 * requested class with stringToObject or convertList. Every method first maps the caller's key
 * with redisKeyHelper. Reads that leave the list unchanged (range, size and index) use
 * stringRedisTemplateReadOnly. Pushes, set, remove and all pops use stringRedisTemplate, since a
 * pop removes the element it returns.
 */
package com.neusoft.bsh.boot.redis.operation.impl;

import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.operation.RedisListOperations;
import com.neusoft.bsh.boot.util.JSONValueConvertUtil;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisListOperationsImpl implements RedisListOperations {
    /**
     * Used for every call that changes the list, including each pop.
     */
    private final StringRedisTemplate stringRedisTemplate;
    /**
     * Used only by range, size and index.
     */
    private final StringRedisTemplate stringRedisTemplateReadOnly;
    private final RedisKeyHelper redisKeyHelper;

    @Override
    public <V> List<V> range(String key, long start, long end, Class<V> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Bounds are inclusive and negative values count from the tail: start 0, end -1 reads the
        // whole list; 0, 1 reads the first two elements.
        final List<String> list = stringRedisTemplateReadOnly.opsForList().range(key, start, end);
        return JSONValueConvertUtil.convertList(list, clazz);
    }

    @Override
    public Long size(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Redis reports 0 for a missing key.
        return stringRedisTemplateReadOnly.opsForList().size(key);
    }

    @Override
    public Long leftPush(String key, Object value) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Returns the list length after the push; pushing onto a missing key creates the list, so
        // the first push returns 1.
        return stringRedisTemplate.opsForList().leftPush(key, JSONValueConvertUtil.objectToString(value));
    }

    @Override
    public Long leftPushAll(String key, Collection<Object> values) {
        key = redisKeyHelper.getRealRedisKey(key);
        final List<String> list = JSONValueConvertUtil.toStringList(values);
        // Elements are converted first; a null or empty converted list returns null without
        // calling Redis.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Elements are inserted one at a time at the head, so pushing [a, b, c] leaves the list
        // reading c, b, a.
        return stringRedisTemplate.opsForList().leftPushAll(key, list);
    }

    @Override
    public Long rightPush(String key, Object value) {
        key = redisKeyHelper.getRealRedisKey(key);
        return stringRedisTemplate.opsForList().rightPush(key, JSONValueConvertUtil.objectToString(value));
    }

    @Override
    public Long rightPushAll(String key, Collection<Object> values) {
        key = redisKeyHelper.getRealRedisKey(key);
        final List<String> list = JSONValueConvertUtil.toStringList(values);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Appends in order, so pushing [a, b, c] adds a, b, c at the tail.
        return stringRedisTemplate.opsForList().rightPushAll(key, list);
    }

    @Override
    public void set(String key, long index, Object value) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Redis replies with an error when the index lies outside the list or the key is missing.
        stringRedisTemplate.opsForList().set(key, index, JSONValueConvertUtil.objectToString(value));
    }

    @Override
    public Long remove(String key, long count, Object value) {
        key = redisKeyHelper.getRealRedisKey(key);
        // The value is converted first so it matches stored strings. A count above 0 removes from
        // the head, below 0 from the tail, and 0 removes every match: count 2 for x on [x, y, x,
        // x] leaves [y, x] and returns 2.
        return stringRedisTemplate.opsForList().remove(key, count, JSONValueConvertUtil.objectToString(value));
    }

    @Override
    public <V> V index(String key, long index, Class<V> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // A negative index counts from the tail, so -1 is the last element.
        final String value = stringRedisTemplateReadOnly.opsForList().index(key, index);
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    @Override
    public <V> V leftPop(String key, Class<V> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Uses the writable template because the popped element is removed from the list.
        final String value = stringRedisTemplate.opsForList().leftPop(key);
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    @Override
    public <V> V leftPop(String key, long timeout, TimeUnit unit, Class<V> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Waits up to the timeout for an element; if none arrives in time the template returns
        // null, which is then passed to stringToObject.
        final String value = stringRedisTemplate.opsForList().leftPop(key, timeout, unit);
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    @Override
    public <V> V rightPop(String key, Class<V> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        final String value = stringRedisTemplate.opsForList().rightPop(key);
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    @Override
    public <V> V rightPop(String key, long timeout, TimeUnit unit, Class<V> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Blocking pop from the tail, with the same timeout handling as the blocking leftPop.
        final String value = stringRedisTemplate.opsForList().rightPop(key, timeout, unit);
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    public RedisListOperationsImpl(StringRedisTemplate stringRedisTemplate, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.stringRedisTemplateReadOnly = stringRedisTemplateReadOnly;
        this.redisKeyHelper = redisKeyHelper;
    }
}
