package com.neusoft.bsh.boot.redis.helper;

import com.google.common.collect.Maps;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.util.SpringContextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;

public class RedisQueryHelper {

    public interface RedisQuerySingleHandle<K, V> {

        /**
         * 组装redis key
         *
         * @param key key
         * @return redis key
         */
        String buildKey(K key);

        /**
         * 从db查询数据
         *
         * @param key key
         * @return 查询结果
         */
        V getDataFromDatabase(K key);

        /**
         * 字节码
         * @return 字节码
         */
        Class<V> valueClass();

        default long getCacheTimeMinutes() {
            return 10;
        }

        default TimeUnit getCacheTimeUnit() {
            return TimeUnit.MINUTES;
        }
    }

    /**
     * Reads one value through the cache: Redis first, then the database, caching only non-null
     * results. A null key returns null without touching Redis or the handle.
     */
    public static <K, V> V getValue(K key, RedisQuerySingleHandle<K, V> handle) {
        if (key == null) {
            return null;
        }
        String redisKey = handle.buildKey(key);
        RedisValueOperations redisValueOperations = SpringContextUtil.getBean(RedisValueOperations.class);
        V v = redisValueOperations.get(redisKey, handle.valueClass());
        if (v != null) {
            return v;
        }
        v = handle.getDataFromDatabase(key);
        if (v != null) {
            // Database misses are not cached, so every later lookup of that key queries the
            // database again.
            redisValueOperations.set(redisKey, v, handle.getCacheTimeMinutes(), handle.getCacheTimeUnit());
        }
        return v;
    }

    public interface RedisQueryHandle <T, K, V> {

        /**
         * 组装redis key
         *
         * @param key key
         * @param params params
         * @return redis key
         */
        String buildKey(K key, Object... params);

        /**
         * 从db查询数据
         *
         * @param missKeyList miss keyList
         * @param params 参数
         * @return 查询list
         */
        List<T> batchDataFromDatabase(List<K> missKeyList, Object... params);

        /**
         * 根据数据库数据, 获取 key的字段
         *
         * @param data data
         * @return key 字段
         */
        K getKey(T data);

        /**
         * 根据数据库数据, 获取 value的字段
         *
         * @param data data
         * @return value
         */
        V getValue(T data);

        default long getCacheTimeMinutes() {
            return 10;
        }

        default TimeUnit getCacheTimeUnit() {
            return TimeUnit.MINUTES;
        }
    }

    /**
     * 批量获取的
     * @param keyList 集合
     * @param handle 助手类
     * @param valueClass value的类型
     * @param params 条件参数
     * @param <T> db记录类型
     * @param <K> key
     * @param <V> value
     * @return Map
     */
    public static <T, K, V> Map<K, V> batchGetForMap(Collection<K> keyList, RedisQueryHandle<T, K, V> handle,
                                                     Class<V> valueClass, Object... params) {
        // Copies the keys into a list because the lookup below matches Redis results to keys by
        // index.
        return batchGetForMap(new ArrayList<>(keyList), handle, valueClass, params);
    }

    /**
     * batchGetForMap
     * @param keyList key
     * @param handle handle
     * @param params params
     * @param <T> t
     * @param <K> k
     * @param <V> v
     * @return 对应的Map
     */
    public static <T, K, V> Map<K, V> batchGetForMap(List<K> keyList, RedisQueryHandle<T, K, V> handle,
                                                     Class<V> valueClass, Object... params) {
        // Null or empty input yields null, not an empty map.
        if (CollectionUtils.isEmpty(keyList)) {
            return null;
        }

        // Insertion order keeps cache hits in input order, and database results are appended after
        // them.
        Map<K, V> map = Maps.newLinkedHashMapWithExpectedSize(keyList.size());
        List<String> redisKeyList = new ArrayList<>();
        for (K k : keyList) {
            redisKeyList.add(handle.buildKey(k, params));
        }

        RedisValueOperations redisValueOperations = SpringContextUtil.getBean(RedisValueOperations.class);
        List<K> missKeyList = new ArrayList<>();
        List<V> dataList = redisValueOperations.multiGet(redisKeyList, valueClass);
        if (CollectionUtils.isNotEmpty(dataList)) {
            // Relies on multiGet returning values in the same order as redisKeyList, with null for
            // each miss.
            for (int i = 0; i < dataList.size(); i++) {
                V v = dataList.get(i);
                if (v == null) {
                    missKeyList.add(keyList.get(i));
                } else {
                    map.put(keyList.get(i), v);
                }
            }
        }else{
            // An empty result from multiGet is taken to mean that every key missed.
            missKeyList.addAll(keyList);
        }

        if (CollectionUtils.isEmpty(missKeyList)) {
            return map;
        }

        // Only missed keys reach the database. Keys it returns nothing for stay absent from the
        // map.
        List<T> list = handle.batchDataFromDatabase(missKeyList, params);
        if (CollectionUtils.isEmpty(list)) {
            return map;
        }

        // 转换返回值
        for (T t : list) {
            K key = handle.getKey(t);
            V data = handle.getValue(t);
            // The key comes from the record, not from missKeyList. If two records share a key, the
            // last one wins both in the map and in Redis.
            map.put(key, data);
            redisValueOperations.set(handle.buildKey(key, params), data, handle.getCacheTimeMinutes(), handle.getCacheTimeUnit());
        }
        return map;
    }

}
