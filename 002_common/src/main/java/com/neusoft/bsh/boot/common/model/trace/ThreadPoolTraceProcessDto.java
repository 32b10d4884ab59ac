/*
 * Holds a single field, a child thread name, read through its getter and set through a setter that
 * returns this for chaining.
 */
package com.neusoft.bsh.boot.common.model.trace;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * 线程池追踪临时数据
 */
public class ThreadPoolTraceProcessDto extends AbstractBean {
    /**
     * 子线程名称
     */
    private String threadName;

    public String getThreadName() {
        return this.threadName;
    }

    public ThreadPoolTraceProcessDto setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }
}
