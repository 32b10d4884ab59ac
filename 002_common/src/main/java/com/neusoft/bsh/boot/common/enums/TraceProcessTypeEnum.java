package com.neusoft.bsh.boot.common.enums;

/**
 * Kind of step recorded in a trace.
 */
public enum TraceProcessTypeEnum {
    REDIS(1);

    private final Integer value;

    TraceProcessTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
