/*
 * Contract for plain string-valued keys: set with or without expiry, conditional sets, batch set
 * and get, get-and-expire, counters and value length, with reads converted to a requested class.
 * getList is the only default method. It reads the value as a String and parses it into a list of
 * clazz with JSONValueConvertUtil.stringToList.
 */
package com.neusoft.bsh.boot.redis.operation;

import com.neusoft.bsh.boot.util.JSONValueConvertUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.lang.Nullable;

public interface RedisValueOperations {

    void set(String key, Object value);

    void set(String key, Object value, long timeout, TimeUnit unit);

    <T> T get(String key, Class<T> clazz);

    default <T> List<T> getList(String key, Class<T> clazz) {
        final String value = this.get(key, String.class);
        return JSONValueConvertUtil.stringToList(value, clazz);
    }

    @Nullable
    Boolean setIfAbsent(String key, Object value, long timeout, TimeUnit unit);

    @Nullable
    Boolean setIfPresent(String key, Object value, long timeout, TimeUnit unit);

    /**
     * A single timeout and unit is given for the whole map of keys.
     */
    void multiSet(Map<String, ?> kvs, long timeout, TimeUnit unit);

    @Nullable
    <T> T getAndExpire(String key, Class<T> clazz, long timeout, TimeUnit unit);

    @Nullable
    <T> List<T> multiGet(Collection<String> keys, Class<T> clazz);

    @Nullable
    Long increment(String key);

    @Nullable
    Long increment(String key, long delta);

    @Nullable
    Double increment(String key, double delta);

    @Nullable
    Long decrement(String key);

    @Nullable
    Long decrement(String key, long delta);

    @Nullable
    Long size(String key);
}
