/*
 * Builds Spring bean names for the Redis connection factories, templates and operation objects by
 * filling String.format patterns. Factory and template names take a read/write mode and a suffix,
 * for example getStringRedisTemplateBeanName(READ_ONLY, "order") gives
 * "stringRedisTemplate_readOnly_order"; operation names take only the suffix.
 */
package com.neusoft.bsh.boot.redis.util;

public class RedisBeanNameCreator {

    /**
     * Intended values for the readWriteMode argument; the getters do not check that one of them is
     * passed.
     */
    public final static String READ_WRITE = "readWrite";
    public final static String READ_ONLY = "readOnly";

    public final static String REDIS_CONNECTION_FACTORY_BEAN_NAME = "redisConnectionFactory_%s_%s";
    public final static String REDIS_TEMPLATE_BEAN_NAME = "redisTemplate_%s_%s";
    public final static String STRING_REDIS_TEMPLATE_BEAN_NAME = "stringRedisTemplate_%s_%s";

    public final static String REDIS_VALUE_OPERATION_BEAN_NAME = "redisValueOperations_%s";
    public final static String REDIS_HASH_OPERATION_BEAN_NAME = "redisHashOperations_%s";
    public final static String REDIS_LIST_OPERATION_BEAN_NAME = "redisListOperations_%s";
    public final static String REDIS_SET_OPERATION_BEAN_NAME = "redisSetOperations_%s";
    public final static String REDIS_Z_SET_OPERATION_BEAN_NAME = "redisZSetOperations_%s";
    public final static String REDIS_KEY_OPERATION_BEAN_NAME = "redisKeyOperations_%s";


    /**
     * Arguments fill the pattern in order, mode first: (READ_WRITE, "main") gives
     * "redisConnectionFactory_readWrite_main", and a null argument becomes the text "null".
     */
    public static String getRedisConnectionFactoryBeanName(String readWriteMode, String suffix) {
        return String.format(REDIS_CONNECTION_FACTORY_BEAN_NAME, readWriteMode, suffix);
    }

    public static String getRedisTemplateBeanName(String readWriteMode, String suffix) {
        return String.format(REDIS_TEMPLATE_BEAN_NAME, readWriteMode, suffix);
    }

    public static String getStringRedisTemplateBeanName(String readWriteMode, String suffix) {
        return String.format(STRING_REDIS_TEMPLATE_BEAN_NAME, readWriteMode, suffix);
    }

    public static String getRedisKeyOperationBeanName(String suffix) {
        return String.format(REDIS_KEY_OPERATION_BEAN_NAME, suffix);
    }

    /**
     * Only the suffix varies, so "cache" gives "redisValueOperations_cache" and the name carries
     * no read/write mode.
     */
    public static String getRedisValueOperationBeanName(String suffix) {
        return String.format(REDIS_VALUE_OPERATION_BEAN_NAME, suffix);
    }

    public static String getRedisHashOperationBeanName(String suffix) {
        return String.format(REDIS_HASH_OPERATION_BEAN_NAME, suffix);
    }

    public static String getRedisListOperationBeanName(String suffix) {
        return String.format(REDIS_LIST_OPERATION_BEAN_NAME, suffix);
    }

    public static String getRedisSetOperationBeanName(String suffix) {
        return String.format(REDIS_SET_OPERATION_BEAN_NAME, suffix);
    }

    public static String getRedisZSetOperationBeanName(String suffix) {
        return String.format(REDIS_Z_SET_OPERATION_BEAN_NAME, suffix);
    }
}
