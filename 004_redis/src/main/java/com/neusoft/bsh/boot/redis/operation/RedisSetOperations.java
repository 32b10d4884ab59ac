/*
 * Empty interface implemented by RedisSetOperationsImpl; it declares no methods.
 */
package com.neusoft.bsh.boot.redis.operation;

public interface RedisSetOperations {
}
