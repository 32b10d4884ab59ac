/*
 * Base for list-backed queue consumers: a subclass names the queue, the payload class, the list
 * operations and what to do with each item. init starts getConsumerSize() threads, each looping on
 * a blocking rightPop with a timeout and passing every non-null item to process. destroy clears
 * the shared running flag, which each thread checks between pops.
 */
package com.neusoft.bsh.boot.redis.queue;

import com.neusoft.bsh.boot.redis.operation.RedisListOperations;

import jakarta.annotation.PreDestroy;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRedisQueueConsumer<T> {
    private static final Logger log = LoggerFactory.getLogger(AbstractRedisQueueConsumer.class);

    /**
     * Cleared when the bean is destroyed, so each consumer thread ends after its current pop.
     */
    private volatile boolean running = true;

    protected abstract String getQueueName();

    protected abstract void process(T data);

    protected abstract Class<T> getDataClass();

    protected abstract RedisListOperations getRedisListOperations();

    /**
     * Override to run more threads against the same queue; a value of 0 or less makes init start
     * none.
     */
    protected int getConsumerSize() {
        return 1;
    }

    /**
     * Private, so the 5-second pop timeout is fixed; it also bounds how long an idle thread waits
     * before it sees running cleared.
     */
    private long popDelaySeconds() {
        return 5;
    }

    public void init() {
        int consumerSize = getConsumerSize();
        final String queueName = getQueueName();
        final long delay = popDelaySeconds();
        final Class<T> clazz = getDataClass();
        for (int i = 0; i < consumerSize; i++) {
            log.info("监听队列【{}】开始", queueName);
            Runnable runnable = () -> {
                // The loop ends once the bean is destroyed.
                while (running) {
                    try {
                        // 带超时的阻塞弹出队尾元素
                        T data = getRedisListOperations().rightPop(queueName, delay, TimeUnit.SECONDS, clazz);
                        // Null when the timeout passes with nothing to pop.
                        if (data != null) {
                            process(data);
                        }
                    } catch (Exception e) {
                        // Errors from either the pop or process are logged and the loop continues,
                        // so one bad message does not end the thread.
                        log.error("消费消息异常.队列={}", queueName, e);
                    }
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    @PreDestroy
    public void destroy() {
        running = false;
    }
}
