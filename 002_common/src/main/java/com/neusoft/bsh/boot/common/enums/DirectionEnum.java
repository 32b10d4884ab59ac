package com.neusoft.bsh.boot.common.enums;

/**
 * Sort direction; the option value is the constant's name, so "ASC" finds ASC.
 */
public enum DirectionEnum implements BaseEnum {
    ASC, DESC;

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
