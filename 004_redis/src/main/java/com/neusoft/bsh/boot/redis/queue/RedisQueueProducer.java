/*
 * Pushes messages onto the left end of a named list, so consumers that pop from the right, as
 * AbstractRedisQueueConsumer does, receive them oldest first.
 */
package com.neusoft.bsh.boot.redis.queue;

import com.neusoft.bsh.boot.redis.operation.RedisListOperations;

public class RedisQueueProducer {
    private final RedisListOperations redisListOperations;

    public void send(String queueName, Object message) {
        redisListOperations.leftPush(queueName, message);
    }

    public void batchSend(String queueName, Object[] message) {
        redisListOperations.leftPushAll(queueName, message);
    }

    public RedisQueueProducer(RedisListOperations redisListOperations) {
        this.redisListOperations = redisListOperations;
    }
}
