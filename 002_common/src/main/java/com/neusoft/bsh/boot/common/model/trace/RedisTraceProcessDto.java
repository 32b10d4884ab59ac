/*
 * Holds four text fields describing one Redis operation: the key acted on, the command, and a
 * class name and method name. Each setter returns this, so an instance can be filled in one
 * chained expression.
 */
package com.neusoft.bsh.boot.common.model.trace;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * redis追踪临时数据
 */
public class RedisTraceProcessDto extends AbstractBean {
    /**
     * 被操作的key
     */
    private String key;

    /**
     * redis命令
     */
    private String redisCmd;

    /**
     * 类名
     */
    private String className;

    /**
     * 方法名
     */
    private String methodName;

    public String getKey() {
        return this.key;
    }

    public String getRedisCmd() {
        return this.redisCmd;
    }

    public String getClassName() {
        return this.className;
    }

    public String getMethodName() {
        return this.methodName;
    }

    /**
     * No setter here validates input; null or empty text is stored as given.
     */
    public RedisTraceProcessDto setKey(String key) {
        this.key = key;
        return this;
    }

    public RedisTraceProcessDto setRedisCmd(String redisCmd) {
        this.redisCmd = redisCmd;
        return this;
    }

    public RedisTraceProcessDto setClassName(String className) {
        this.className = className;
        return this;
    }

    public RedisTraceProcessDto setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }
}
