package com.neusoft.bsh.boot.common.cache.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.neusoft.bsh.boot.common.cache.CacheService;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * CacheService in local memory. Entries expire as the given cache was built to expire them, so
 * the timeouts passed here are not applied per entry.
 */
public class CaffeineCacheImpl implements CacheService {

    private final Cache<String, Object> cache;

    public CaffeineCacheImpl(Cache<String, Object> cache) {
        this.cache = cache;
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        return clazz.cast(cache.getIfPresent(key));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> getList(String key, Class<T> clazz) {
        return (List<T>) cache.getIfPresent(key);
    }

    @Override
    public void set(String key, Object value, long timeout, TimeUnit timeUnit) {
        cache.put(key, value);
    }

    @Override
    public void remove(String key) {
        cache.invalidate(key);
    }

    @Override
    public void remove(Collection<String> keys) {
        cache.invalidateAll(keys);
    }

    @Override
    public void expire(String key, long timeout, TimeUnit timeUnit) {
        // Reading the entry counts as an access, which restarts its expiry.
        cache.getIfPresent(key);
    }

    @Override
    public boolean exists(String key) {
        return cache.getIfPresent(key) != null;
    }
}
