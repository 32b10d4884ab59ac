package com.neusoft.bsh.boot.redis.helper;

import com.google.common.collect.Maps;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.util.JSONValueConvertUtil;
import com.neusoft.bsh.boot.util.SpringContextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class RedisQueryListHelper {

    public interface RedisQueryListHandle<T, K, V> {

        /**
         * 组装redis key
         *
         * @param key key
         * @param params 参数
         * @return redis key
         */
        String buildKey(K key, Object... params);

        /**
         * 从db查询数据
         *
         * @param missKeyList missKey
         * @param params 查询条件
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
     * @param params 条件参数
     * @param <T> db记录类型
     * @param <K> key
     * @param <V> value
     * @return Map
     */
    public static <T, K, V> Map<K, List<V>> batchGetForMap(Collection<K> keyList, RedisQueryListHandle<T, K, V> handle,
                                                           Class<V> cls, Object... params) {
        return batchGetForMap(new ArrayList<>(keyList), handle, cls, params);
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
    public static <T, K, V> Map<K, List<V>> batchGetForMap(List<K> keyList, RedisQueryListHandle<T, K, V> handle,
                                                           Class<V> cls, Object... params) {
        if (CollectionUtils.isEmpty(keyList)) {
            return null;
        }

        // Cache hits keep input order. Keys loaded from the database are appended in grouping
        // order, which is not specified.
        Map<K, List<V>> map = Maps.newLinkedHashMapWithExpectedSize(keyList.size());
        List<String> redisKeyList = new ArrayList<>(20);
        for (K k : keyList) {
            redisKeyList.add(handle.buildKey(k, params));
        }

        RedisValueOperations redisValueOperations = SpringContextUtil.getBean(RedisValueOperations.class);
        List<K> missKeyList = new ArrayList<>();
        // Values are read as raw JSON strings and converted per key, because each entry holds a
        // whole list.
        List<String> dataList = redisValueOperations.multiGet(redisKeyList, String.class);
        if (CollectionUtils.isNotEmpty(dataList)) {
            // 分类缓存命中情况
            for (int i = 0; i < dataList.size(); i++) {
                String v = dataList.get(i);
                if (v == null) {
                    missKeyList.add(keyList.get(i));
                } else {
                    map.put(keyList.get(i), JSONValueConvertUtil.stringToList(v, cls));
                }
            }
        } else {
            // 全部未命中
            missKeyList.addAll(keyList);
        }

        if (CollectionUtils.isEmpty(missKeyList)) {
            return map;
        }

        List<T> list = handle.batchDataFromDatabase(missKeyList, params);
        // Keys with no database rows stay out of the map and are not cached, so they are queried
        // again next time.
        if (CollectionUtils.isEmpty(list)) {
            return map;
        }

        // 转换成需要的格式
        Map<K, List<T>> mapList = list.stream().collect(Collectors.groupingBy(handle::getKey));

        for (Map.Entry<K, List<T>> entry : mapList.entrySet()) {
            K key = entry.getKey();
            List<T> value = entry.getValue();
            if (value == null) {
                continue;
            }

            List<V> v = value.stream().map(handle::getValue).collect(Collectors.toList());
            map.put(key, v);
            // The whole list is stored under one Redis key, matching the single string read above.
            redisValueOperations.set(handle.buildKey(key, params), v, handle.getCacheTimeMinutes(),
                    handle.getCacheTimeUnit());
        }

        return map;
    }

}
