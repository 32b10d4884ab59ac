/*
 * Contract for whole-key operations: deletion, expiry, remaining time to live and existence. The
 * varargs delete copies its keys into a list and calls the collection form, skipping null or empty
 * input.
 */
package com.neusoft.bsh.boot.redis.operation;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;

public interface RedisKeyOperations {

    Long delete(Collection<String> keys);

    default void delete(String... keys) {
        if (ArrayUtils.isEmpty(keys)) {
            return;
        }
        final List<String> keyList = Lists.newArrayList(keys);
        this.delete(keyList);
    }

    Boolean expire(String key, long timeout, TimeUnit unit);

    Long ttl(String key);

    Boolean exists(String key);

}
