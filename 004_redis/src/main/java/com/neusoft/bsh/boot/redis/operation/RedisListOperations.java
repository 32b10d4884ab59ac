/*
 * Contract for Redis lists under a key: range and index reads, pushes at either end, set and
 * remove at a position, and pops with or without a blocking timeout. Each read is converted to a
 * requested class. The varargs push methods wrap their values in a list and call the collection
 * form.
 */
package com.neusoft.bsh.boot.redis.operation;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.lang.Nullable;

public interface RedisListOperations {

    @Nullable
    <V> List<V> range(String key, long start, long end, Class<V> clazz);

    @Nullable
    Long size(String key);

    @Nullable
    Long leftPush(String key, Object value);

    @Nullable
    default Long leftPushAll(String key, Object... values) {
        // Null or empty varargs give null with no push, here and in rightPushAll;
        // Lists.newArrayList yields a List, which selects the Collection overload instead of this
        // one.
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        return this.leftPushAll(key, Lists.newArrayList(values));
    }

    @Nullable
    Long leftPushAll(String key, Collection<Object> values);

    @Nullable
    Long rightPush(String key, Object value);

    @Nullable
    default Long rightPushAll(String key, Object... values) {
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        return this.rightPushAll(key, Lists.newArrayList(values));
    }

    @Nullable
    Long rightPushAll(String key, Collection<Object> values);

    void set(String key, long index, Object value);

    @Nullable
    Long remove(String key, long count, Object value);

    @Nullable
    <V> V index(String key, long index, Class<V> clazz);

    @Nullable
    <V> V leftPop(String key, Class<V> clazz);

    @Nullable
    <V> V leftPop(String key, long timeout, TimeUnit unit, Class<V> clazz);

    @Nullable
    <V> V rightPop(String key, Class<V> clazz);

    @Nullable
    <V> V rightPop(String key, long timeout, TimeUnit unit, Class<V> clazz);

}
