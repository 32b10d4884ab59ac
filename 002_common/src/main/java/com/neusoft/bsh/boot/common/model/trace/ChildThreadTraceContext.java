/*
 * Holds trace data for work in another thread: trace id, environment, swim lane, process and
 * parent process ids, request URL, context path and a list of process details. Setters return this
 * for chaining, and addTraceProcessDetail does too, so details can be added inside the same chain.
 * The list is null until the first detail is added or a list is set.
 */
package com.neusoft.bsh.boot.common.model.trace;

import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 子线程追踪上下文
 */
public class ChildThreadTraceContext extends AbstractBean {
    /**
     * 追踪Id
     */
    private String traceId;

    /**
     * 环境
     */
    private String env;

    /**
     * 泳道
     */
    private String swimLane;

    /**
     * 进程Id
     */
    private String processId;

    /**
     * 父进程Id
     */
    private String parentProcessId;

    /**
     * 请求路径
     */
    private String httpRequestUrl;

    /**
     * 项目访问路径
     */
    private String contextPath;

    /**
     * 子线程追踪明细
     */
    private List<TraceProcessDetail> traceProcessDetailList;

    /**
     * Skips null; any other detail is appended in call order with no duplicate check, so adding
     * one twice stores it twice.
     */
    public ChildThreadTraceContext addTraceProcessDetail(TraceProcessDetail traceProcessDetail) {
        // 空不处理
        if (traceProcessDetail == null) {
            return this;
        }

        // 初始化
        if (traceProcessDetailList == null) {
            // Created on first use with room for 20; the list grows beyond that as needed.
            traceProcessDetailList = new ArrayList<>(20);
        }

        traceProcessDetailList.add(traceProcessDetail);
        return this;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getEnv() {
        return this.env;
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

    public String getHttpRequestUrl() {
        return this.httpRequestUrl;
    }

    public String getContextPath() {
        return this.contextPath;
    }

    /**
     * Returns the held list itself, not a copy, and null if nothing was ever added or set.
     */
    public List<TraceProcessDetail> getTraceProcessDetailList() {
        return this.traceProcessDetailList;
    }

    public ChildThreadTraceContext setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public ChildThreadTraceContext setEnv(String env) {
        this.env = env;
        return this;
    }

    public ChildThreadTraceContext setSwimLane(String swimLane) {
        this.swimLane = swimLane;
        return this;
    }

    public ChildThreadTraceContext setProcessId(String processId) {
        this.processId = processId;
        return this;
    }

    public ChildThreadTraceContext setParentProcessId(String parentProcessId) {
        this.parentProcessId = parentProcessId;
        return this;
    }

    public ChildThreadTraceContext setHttpRequestUrl(String httpRequestUrl) {
        this.httpRequestUrl = httpRequestUrl;
        return this;
    }

    public ChildThreadTraceContext setContextPath(String contextPath) {
        this.contextPath = contextPath;
        return this;
    }

    /**
     * Replaces the list outright, dropping earlier details; a later add goes into this list, so it
     * must support add.
     */
    public ChildThreadTraceContext setTraceProcessDetailList(List<TraceProcessDetail> traceProcessDetailList) {
        this.traceProcessDetailList = traceProcessDetailList;
        return this;
    }
}
