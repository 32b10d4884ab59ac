/*
 * Names the two pool types, HIKARI and DRUID, and reports each constant's own name as its option
 * value, option text and enum name.
 */
package com.neusoft.bsh.boot.dynamicdatasource.enums;

import com.neusoft.bsh.boot.common.enums.BaseEnum;

public enum ConnectionPoolEnum implements BaseEnum {
    /**
     * 连接池类型
     */
    HIKARI, DRUID;

    @Override
    public Object getOptionValue() {
        return this.name();
    }

    @Override
    public String getOptionText() {
        return this.name();
    }

    @Override
    public String getEnumName() {
        return this.name();
    }
}
