/*
 * Implements RedisHashOperations on Spring's StringRedisTemplate. Every field name and value sent
 * to Redis is first turned into a String with JSONValueConvertUtil.objectToString, and every value
 * read back is parsed into the requested class with stringToObject. Each method passes the
 * caller's key through redisKeyHelper.getRealRedisKey and uses that result for the Redis call.
 * Deletes, increments and puts go through stringRedisTemplate, while every read goes through
 * stringRedisTemplateReadOnly. Reads that return a list or set give null, not an empty collection,
 * when Redis returns nothing.
 */
package com.neusoft.bsh.boot.redis.operation.impl;

import com.google.common.collect.Maps;
import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.operation.RedisHashOperations;
import com.neusoft.bsh.boot.util.JSONValueConvertUtil;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisHashOperationsImpl implements RedisHashOperations {
    /**
     * Used for every call that changes the hash: delete, both increments, put, putAll and
     * putIfAbsent.
     */
    private final StringRedisTemplate stringRedisTemplate;
    /**
     * Used for every call that only reads: hasKey, get, multiGet, the random picks, keys,
     * lengthOfValue, size, values and entries.
     */
    private final StringRedisTemplate stringRedisTemplateReadOnly;
    /**
     * Applied to the caller's key in every method before it reaches a template.
     */
    private final RedisKeyHelper redisKeyHelper;

    @Override
    public Long delete(String key, Object... hashKeys) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Null or empty hashKeys returns null without contacting Redis.
        if (ArrayUtils.isEmpty(hashKeys)) {
            return null;
        }
        // Each field gets the same conversion that put and putAll apply, so a field written with
        // the Integer 42 is removed by passing 42 again.
        final Object[] arr = new Object[hashKeys.length];
        for (int i = 0; i < hashKeys.length; i++) {
            arr[i] = JSONValueConvertUtil.objectToString(hashKeys[i]);
        }
        // Returns the number of fields that existed and were removed.
        return stringRedisTemplate.opsForHash().delete(key, arr);
    }

    @Override
    public Boolean hasKey(String key, Object hashKey) {
        key = redisKeyHelper.getRealRedisKey(key);
        return stringRedisTemplateReadOnly.opsForHash().hasKey(key, JSONValueConvertUtil.objectToString(hashKey));
    }

    @Override
    public <T> T get(String key, Object hashKey, Class<T> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // opsForHash() is typed Object even on a StringRedisTemplate, so the raw value goes
        // through objectToString before it is parsed into clazz.
        final String value = JSONValueConvertUtil.objectToString(stringRedisTemplateReadOnly.opsForHash().get(key, JSONValueConvertUtil.objectToString(hashKey)));
        return JSONValueConvertUtil.stringToObject(value, clazz);
    }

    @Override
    public <T> List<T> multiGet(String key, Collection<?> hashKeys, Class<T> clazz) {
        // Null or empty hashKeys returns null before the key is mapped or Redis is called.
        if (CollectionUtils.isEmpty(hashKeys)) {
            return null;
        }
        key = redisKeyHelper.getRealRedisKey(key);
        // Null fields are dropped before the request, so fewer fields may be sent than were
        // passed.
        final List<Object> hashKeyList = hashKeys.stream().filter(Objects::nonNull).map(JSONValueConvertUtil::objectToString).collect(Collectors.toList());
        final List<Object> list = stringRedisTemplateReadOnly.opsForHash().multiGet(key, hashKeyList);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Fields missing from the hash come back as null and are filtered out, so the result is
        // not aligned by position with hashKeys: asking for [a, b, c] when only a and c exist
        // returns two values, those of a and c.
        return list.stream().filter(Objects::nonNull).map(item -> JSONValueConvertUtil.stringToObject(JSONValueConvertUtil.objectToString(item), clazz)).collect(Collectors.toList());
    }

    @Override
    public Long increment(String key, Object hashKey, long delta) {
        key = redisKeyHelper.getRealRedisKey(key);

        // A missing field counts from 0, so increment(k, f, 5) on an absent field returns 5; the
        // field is converted as in put, so counters and puts address the same field.
        return stringRedisTemplate.opsForHash().increment(key, JSONValueConvertUtil.objectToString(hashKey), delta);
    }

    @Override
    public Double increment(String key, Object hashKey, double delta) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Floating-point form: a delta of 0.5 on an absent field returns 0.5.
        return stringRedisTemplate.opsForHash().increment(key, JSONValueConvertUtil.objectToString(hashKey), delta);
    }

    @Override
    public String randomKey(String key) {
        key = redisKeyHelper.getRealRedisKey(key);

        // The template returns the field name as Object, hence the conversion to String.
        return JSONValueConvertUtil.objectToString(stringRedisTemplateReadOnly.opsForHash().randomKey(key));
    }

    @Override
    public <T> Map.Entry<String, T> randomEntry(String key, Class<T> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        final Map.Entry<Object, Object> entry = stringRedisTemplateReadOnly.opsForHash().randomEntry(key);
        // A missing or empty hash gives no entry, and null is returned before any conversion.
        if (entry == null) {
            return null;
        }
        // The entry is immutable, so callers cannot setValue on it.
        return new AbstractMap.SimpleImmutableEntry<>(JSONValueConvertUtil.objectToString(entry.getKey()),
                JSONValueConvertUtil.stringToObject(JSONValueConvertUtil.objectToString(entry.getValue()), clazz));
    }

    /**
     * A negative count may return the same field more than once, as HRANDFIELD does.
     */
    @Override
    public List<String> randomKeys(String key, long count) {
        key = redisKeyHelper.getRealRedisKey(key);
        // A positive count returns distinct fields, at most as many as the hash holds; an empty
        // result becomes null.
        final List<Object> keys = stringRedisTemplateReadOnly.opsForHash().randomKeys(key, count);
        if (CollectionUtils.isEmpty(keys)) {
            return null;
        }
        return keys.stream().map(JSONValueConvertUtil::objectToString).collect(Collectors.toList());
    }

    @Override
    public <T> Map<String, T> randomEntries(String key, long count, Class<T> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // count follows the same sign rule as randomKeys; because the result is a map, fields
        // repeated under a negative count collapse into one entry.
        final Map<Object, Object> map = stringRedisTemplateReadOnly.opsForHash().randomEntries(key, count);
        return toValueMap(map, clazz);
    }

    @Override
    public Set<String> keys(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        final Set<Object> keys = stringRedisTemplateReadOnly.opsForHash().keys(key);
        if (CollectionUtils.isEmpty(keys)) {
            return null;
        }
        // Null names are skipped and the names are collected with Collectors.toSet, so no order is
        // kept.
        return keys.stream().filter(Objects::nonNull).map(JSONValueConvertUtil::objectToString).collect(Collectors.toSet());
    }

    @Override
    public Long lengthOfValue(String key, Object hashKey) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Measures the stored string, which is the converted form of the value rather than the
        // original object.
        return stringRedisTemplateReadOnly.opsForHash().lengthOfValue(key, JSONValueConvertUtil.objectToString(hashKey));
    }

    @Override
    public Long size(String key) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Number of fields in the hash; Redis reports 0 for a missing key.
        return stringRedisTemplateReadOnly.opsForHash().size(key);
    }

    @Override
    public void putAll(String key, Map<?, ?> m) {
        // A null or empty map returns before the key is mapped, so nothing is sent to Redis.
        if (MapUtils.isEmpty(m)) {
            return;
        }

        key = redisKeyHelper.getRealRedisKey(key);
        // Keys and values are both converted; two source keys that convert to the same string
        // become one field, with the later one in iteration order kept.
        final Map<String, String> map = Maps.newHashMapWithExpectedSize(m.size());
        for (Map.Entry<?, ?> entry : m.entrySet()) {
            map.put(JSONValueConvertUtil.objectToString(entry.getKey()), JSONValueConvertUtil.objectToString(entry.getValue()));
        }

        // All entries are written in a single call.
        stringRedisTemplate.opsForHash().putAll(key, map);
    }

    @Override
    public void put(String key, Object hashKey, Object value) {
        key = redisKeyHelper.getRealRedisKey(key);
        // Overwrites any value the field already holds.
        stringRedisTemplate.opsForHash().put(key, JSONValueConvertUtil.objectToString(hashKey), JSONValueConvertUtil.objectToString(value));
    }

    @Override
    public Boolean putIfAbsent(String key, Object hashKey, Object value) {
        key = redisKeyHelper.getRealRedisKey(key);
        // True only when the field was absent and has now been set; an existing value is left
        // unchanged.
        return stringRedisTemplate.opsForHash().putIfAbsent(key, JSONValueConvertUtil.objectToString(hashKey), JSONValueConvertUtil.objectToString(value));
    }

    @Override
    public <T> List<T> values(String key, Class<T> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        final List<Object> list = stringRedisTemplateReadOnly.opsForHash().values(key);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Null values are skipped, and each remaining string is parsed into clazz.
        return list.stream().filter(Objects::nonNull).map(item -> JSONValueConvertUtil.stringToObject(JSONValueConvertUtil.objectToString(item), clazz)).collect(Collectors.toList());
    }

    @Override
    public <T> Map<String, T> entries(String key, Class<T> clazz) {
        key = redisKeyHelper.getRealRedisKey(key);
        // All fields and values are read in one call and then converted by toValueMap.
        final Map<Object, Object> map = stringRedisTemplateReadOnly.opsForHash().entries(key);
        return toValueMap(map, clazz);
    }

    /**
     * Fields and values converted as the other reads do. An empty or absent hash yields null
     * rather than an empty map.
     */
    private static <T> Map<String, T> toValueMap(Map<Object, Object> map, Class<T> clazz) {
        if (MapUtils.isEmpty(map)) {
            return null;
        }
        final Map<String, T> m = Maps.newHashMapWithExpectedSize(map.size());
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            m.put(JSONValueConvertUtil.objectToString(entry.getKey()), JSONValueConvertUtil.stringToObject(JSONValueConvertUtil.objectToString(entry.getValue()), clazz));
        }
        return m;
    }

    /**
     * Stores both templates and the key helper as given; none is checked for null.
     */
    public RedisHashOperationsImpl(StringRedisTemplate stringRedisTemplate, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.stringRedisTemplateReadOnly = stringRedisTemplateReadOnly;
        this.redisKeyHelper = redisKeyHelper;
    }
}
