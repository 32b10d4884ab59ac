/*
 * Carries a request's traceId and swimLane strings. Both setters return this so the two values can
 * be set in one chained expression, and both stay null until set.
 */
package com.neusoft.bsh.boot.web.dto;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * 请求跟踪bean
 */
public class RestFirstInterceptorBean extends AbstractBean {
    private String traceId;
    private String swimLane;

    public String getTraceId() {
        return traceId;
    }

    public String getSwimLane() {
        return swimLane;
    }

    public RestFirstInterceptorBean setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public RestFirstInterceptorBean setSwimLane(String swimLane) {
        this.swimLane = swimLane;
        return this;
    }
}
