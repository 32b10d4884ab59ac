/*
 * Picks a uniformly random index in [0, size) from the per-thread generator; size 0 throws
 * CommonException, and size 1 returns 0 without using the generator.
 */
package com.neusoft.bsh.boot.common.tools.impl;

import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.tools.SelectStrategy;

import java.util.concurrent.ThreadLocalRandom;

public class RandomStrategy implements SelectStrategy {

    @Override
    public int select(int size) {
        if (size == 0) {
            throw new CommonException("Strategy select error. with size=" + size);
        }

        if (size == 1) {
            return 0;
        }

        return ThreadLocalRandom.current().nextInt(size);
    }
}
