package com.neusoft.bsh.boot.redis.queue;

import com.neusoft.bsh.boot.util.SpringContextUtil;

import java.util.Map;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;

public class RedisQueueConsumerStart {


    /**
     * Starts every AbstractRedisQueueConsumer bean. Calling this twice starts a second set of
     * threads, because init has no guard. Runs once, when the application is ready.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void start() {
        Map<String, AbstractRedisQueueConsumer> abstractRedisQueueConsumerMap = SpringContextUtil.getBeansOfType(AbstractRedisQueueConsumer.class);
        for (AbstractRedisQueueConsumer abstractRedisQueueConsumer : abstractRedisQueueConsumerMap.values()) {
            abstractRedisQueueConsumer.init();
        }
    }
}
