package com.neusoft.bsh.boot.common.tools.impl;

import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.tools.SelectStrategy;

import java.util.concurrent.atomic.AtomicInteger;

public class RoundRobinStrategy implements SelectStrategy {

    /**
     * One counter per instance, and concurrent calls each take a distinct value.
     */
    private final AtomicInteger INDEX = new AtomicInteger(0);

    @Override
    public int select(int size) {
        if (size == 0) {
            throw new CommonException("Strategy select error. with size=" + size);
        }

        // Counter values 0,1,2,3 with size 3 pick 0,1,2,0.
        // floorMod stays non-negative after the counter wraps past the maximum int.
        return Math.floorMod(INDEX.getAndIncrement(), size);
    }
}
