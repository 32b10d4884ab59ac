/*
 * Selection strategy that selects nothing: every call to select throws CommonException, whatever
 * the size.
 */
package com.neusoft.bsh.boot.common.tools.impl;

import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.tools.SelectStrategy;

public class StickyStrategy implements SelectStrategy {

    @Override
    public int select(int size) {
        throw new CommonException("StickyStrategy is not support");
    }
}
