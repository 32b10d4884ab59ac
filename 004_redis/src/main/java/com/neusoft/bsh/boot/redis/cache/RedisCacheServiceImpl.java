/*
 * Gives the CacheService contract a Redis backing by splitting calls between two operation
 * objects: reads and writes of values go to the value operations, while deletion, expiry and
 * existence checks go to the key operations. Every method forwards its arguments unchanged and
 * returns the delegate's result, so behaviour on missing keys or bad input is whatever those
 * operations do.
 */
package com.neusoft.bsh.boot.redis.cache;

import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RedisCacheServiceImpl implements CacheService {

    /**
     * Used for remove, expire and exists. RedisAutoConfig passes in the same instance it gave the
     * value operations when building them.
     */
    private final RedisKeyOperations redisKeyOperations;
    /**
     * Used only by get, getList and set.
     */
    private final RedisValueOperations redisValueOperations;

    public RedisCacheServiceImpl(RedisKeyOperations redisKeyOperations, RedisValueOperations redisValueOperations) {
        this.redisKeyOperations = redisKeyOperations;
        this.redisValueOperations = redisValueOperations;
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        return redisValueOperations.get(key, clazz);
    }

    @Override
    public <T> List<T> getList(String key, Class<T> clazz) {
        return redisValueOperations.getList(key, clazz);
    }

    @Override
    public void set(String key, Object value, long timeout, TimeUnit timeUnit) {
        redisValueOperations.set(key, value, timeout, timeUnit);
    }

    @Override
    public void remove(String key) {
        redisKeyOperations.delete(key);
    }

    @Override
    public void remove(Collection<String> keys) {
        // The whole collection goes to the key operations in one call rather than being removed
        // key by key here.
        redisKeyOperations.delete(keys);
    }

    @Override
    public void expire(String key, long timeout, TimeUnit timeUnit) {
        redisKeyOperations.expire(key, timeout, timeUnit);
    }

    @Override
    public boolean exists(String key) {
        return redisKeyOperations.exists(key);
    }
}
