/*
 * Empty interface; it declares no methods, so implementers owe nothing.
 */
package com.neusoft.bsh.boot.redis.operation;

public interface RedisZSetOperations {
}
