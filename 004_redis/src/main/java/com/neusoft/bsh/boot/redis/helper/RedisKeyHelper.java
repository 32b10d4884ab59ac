/*
 * Prefixes raw Redis keys with a namespace and joins the two with a colon. The namespace is the
 * base key prefix from the injected config properties, or the Spring application name when that
 * prefix is null. getRealRedisKeyList applies the same mapping to each non-null key of a
 * collection.
 */
package com.neusoft.bsh.boot.redis.helper;

import com.neusoft.bsh.boot.redis.model.FrameworkRedisConfigProperties;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;

/**
 * @Description Redis助手方法
 */
public class RedisKeyHelper {

    /**
     * Defaults to an empty string when the property is unset, which getRealRedisKey then treats as
     * no prefix.
     */
    @Value("${spring.application.name:}")
    private String applicationName;

    private final FrameworkRedisConfigProperties frameworkRedisConfigProperties;

    /**
     * 获取真正的RedisKey
     * @param key 原始key
     * @return 真正的RedisKey
     */
    public String getRealRedisKey(String key) {
        // Null or empty keys come back unchanged, with no prefix.
        if(StringUtils.isEmpty(key)) {
            return key;
        }
        String keyPrefix = this.getKeyPrefix();
        // Example: prefix "order" and key "user:1" give "order:user:1". A blank prefix, including
        // one of only whitespace, leaves the key as is.
        if (StringUtils.isBlank(keyPrefix)) {
            return key;
        }
        return keyPrefix + ":" + key;
    }

    /**
     * 获取真正的RedisKey列表
     */
    public List<String> getRealRedisKeyList(Collection<String> keys) {
        // Null or empty input yields null rather than an empty list. Null elements are dropped, so
        // the result can be shorter than the input.
        if (CollectionUtils.isEmpty(keys)) {
            return null;
        }
        return keys.stream().filter(Objects::nonNull).map(this::getRealRedisKey).collect(Collectors.toList());
    }

    /**
     * 获取RedisKeyPrefix
     * @return Prefix
     */
    private String getKeyPrefix() {
        // A configured prefix wins even when it is empty; only null falls back to applicationName.
        return ObjectUtils.defaultIfNull(frameworkRedisConfigProperties.getBaseKeyPrefix(), applicationName);
    }

    public RedisKeyHelper(FrameworkRedisConfigProperties frameworkRedisConfigProperties) {
        this.frameworkRedisConfigProperties = frameworkRedisConfigProperties;
    }

    
}
