package com.neusoft.bsh.boot.common.enums;

/**
 * Database types that DatabaseCreateUtil can build connections for.
 */
public enum DatabaseTypeEnum {
    MYSQL
}
