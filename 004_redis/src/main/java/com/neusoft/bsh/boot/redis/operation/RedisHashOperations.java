/*
 * Contract for reading and writing the fields of a Redis hash stored under a key. Field names and
 * values are passed as any object, and read values are converted to a class the caller picks. The
 * two default methods adapt their input and then call an abstract method. The list form of delete
 * turns the list into an array. getList reads the field as a String and parses it with
 * JSONValueConvertUtil.stringToList.
 */
package com.neusoft.bsh.boot.redis.operation;

import com.neusoft.bsh.boot.util.JSONValueConvertUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.lang.Nullable;

public interface RedisHashOperations {
    Long delete(String key, Object... hashKeys);

    default Long delete(String key, List<?> hashKeyList) {
        // A null or empty list returns null without calling the varargs delete, so the caller gets
        // the same result as from a null return of that call.
        if (CollectionUtils.isEmpty(hashKeyList)) {
            return null;
        }
        // Turning the list into an array is what selects the varargs overload; passing the list
        // itself would resolve back to this method.
        return this.delete(key, hashKeyList.toArray(new Object[0]));
    }

    Boolean hasKey(String key, Object hashKey);

    @Nullable
    <T> T get(String key, Object hashKey, Class<T> clazz);

    default <T> List<T> getList(String key, Object hashKey, Class<T> clazz) {
        final String str = this.get(key, hashKey, String.class);
        return JSONValueConvertUtil.stringToList(str, clazz);
    }

    <T> List<T> multiGet(String key, Collection<?> hashKeys, Class<T> clazz);

    Long increment(String key, Object hashKey, long delta);

    Double increment(String key, Object hashKey, double delta);

    @Nullable
    String randomKey(String key);

    @Nullable
    <T> Map.Entry<String, T> randomEntry(String key, Class<T> clazz);

    @Nullable
    List<String> randomKeys(String key, long count);

    @Nullable
    <T> Map<String, T> randomEntries(String key, long count, Class<T> clazz);

    Set<String> keys(String key);

    @Nullable
    Long lengthOfValue(String key, Object hashKey);

    Long size(String key);

    void putAll(String key, Map<?, ?> map);

    void put(String key, Object hashKey, Object value);

    Boolean putIfAbsent(String key, Object hashKey, Object value);

    <T> List<T> values(String key, Class<T> clazz);

    <T> Map<String, T> entries(String key, Class<T> clazz);
}
