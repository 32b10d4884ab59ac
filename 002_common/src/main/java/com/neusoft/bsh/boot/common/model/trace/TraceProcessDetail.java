/*
 * Records one traced step: trace id, swim lane, process and parent process ids, a numeric step
 * type, its parameters as any object, enter, exit and cost times as numbers, and enter and exit
 * times again as text. Every setter returns this for chaining. The numeric and text times are
 * separate fields, so setting one never fills the other.
 */
package com.neusoft.bsh.boot.common.model.trace;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * 方法执行日志详细信息
 */
public class TraceProcessDetail extends AbstractBean {
    /**
     * 追踪id
     */
    private String traceId;

    /**
     * 泳道
     */
    private String swimLane;

    /**
     * 进程id
     */
    private String processId;

    /**
     * 父进程id
     */
    private String parentProcessId;

    /**
     * 方法类型
     */
    private Integer traceProcessType;

    /**
     * 入参
     */
    private Object traceProcessParams;

    /**
     * 进入时间
     */
    private Long enterTime;

    /**
     * 退出时间
     */
    private Long exitTime;

    /**
     * 耗时
     */
    private Long costTime;

    /**
     * 进入时间（字符串）
     */
    private String enterTimeStr;

    /**
     * 退出时间（字符串）
     */
    private String exitTimeStr;

    public String getTraceId() {
        return this.traceId;
    }

    public String getSwimLane() {
        return this.swimLane;
    }

    public String getProcessId() {
        return this.processId;
    }

    public String getParentProcessId() {
        return this.parentProcessId;
    }

    /**
     * A boxed Integer, null when unset; this class gives no meaning to the numbers.
     */
    public Integer getTraceProcessType() {
        return this.traceProcessType;
    }

    /**
     * Declared as Object, so it can hold any value or null; a reader must check its runtime type
     * before casting.
     */
    public Object getTraceProcessParams() {
        return this.traceProcessParams;
    }

    /**
     * Null until set; unboxing an unset time to long throws NullPointerException.
     */
    public Long getEnterTime() {
        return this.enterTime;
    }

    public Long getExitTime() {
        return this.exitTime;
    }

    public Long getCostTime() {
        return this.costTime;
    }

    public String getEnterTimeStr() {
        return this.enterTimeStr;
    }

    public String getExitTimeStr() {
        return this.exitTimeStr;
    }

    public TraceProcessDetail setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public TraceProcessDetail setSwimLane(String swimLane) {
        this.swimLane = swimLane;
        return this;
    }

    public TraceProcessDetail setProcessId(String processId) {
        this.processId = processId;
        return this;
    }

    public TraceProcessDetail setParentProcessId(String parentProcessId) {
        this.parentProcessId = parentProcessId;
        return this;
    }

    public TraceProcessDetail setTraceProcessType(Integer traceProcessType) {
        this.traceProcessType = traceProcessType;
        return this;
    }

    /**
     * Stores the reference without copying, so later changes to that object show here.
     */
    public TraceProcessDetail setTraceProcessParams(Object traceProcessParams) {
        this.traceProcessParams = traceProcessParams;
        return this;
    }

    public TraceProcessDetail setEnterTime(Long enterTime) {
        this.enterTime = enterTime;
        return this;
    }

    public TraceProcessDetail setExitTime(Long exitTime) {
        this.exitTime = exitTime;
        return this;
    }

    /**
     * Stored as given, not computed: with enter 1000 and exit 1250, cost reads 250 only if the
     * caller sets 250.
     */
    public TraceProcessDetail setCostTime(Long costTime) {
        this.costTime = costTime;
        return this;
    }

    /**
     * Kept beside the numeric enterTime with no check that both describe the same moment.
     */
    public TraceProcessDetail setEnterTimeStr(String enterTimeStr) {
        this.enterTimeStr = enterTimeStr;
        return this;
    }

    public TraceProcessDetail setExitTimeStr(String exitTimeStr) {
        this.exitTimeStr = exitTimeStr;
        return this;
    }
}
