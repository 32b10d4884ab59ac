/*
 * Contract for a string-keyed cache: typed reads, writes with a timeout, removal, expiry refresh
 * and existence checks. The Caffeine version ignores per-call timeouts.
 */
package com.neusoft.bsh.boot.common.cache;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A key-value cache with expiry.
 */
public interface CacheService {

    <T> T get(String key, Class<T> clazz);

    <T> List<T> getList(String key, Class<T> clazz);

    void set(String key, Object value, long timeout, TimeUnit timeUnit);

    void remove(String key);

    void remove(Collection<String> keys);

    void expire(String key, long timeout, TimeUnit timeUnit);

    boolean exists(String key);
}
