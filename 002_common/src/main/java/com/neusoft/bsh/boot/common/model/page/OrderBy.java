/*
 * Builds one sort term from a field name and a direction, rendered by toString as the bare field
 * or as field, space, direction. The string, asc and desc factories all pass through the
 * enum-based of, so each returns null for a null or empty field name.
 */
package com.neusoft.bsh.boot.common.model.page;

import com.neusoft.bsh.boot.common.enums.BaseEnum;
import com.neusoft.bsh.boot.common.enums.DirectionEnum;

import org.apache.commons.lang3.StringUtils;

public class OrderBy {
    private String fieldName;
    private DirectionEnum direction;

    private OrderBy() {
    }

    /**
     * A name of only spaces is not empty and still yields an object; a null direction is stored as
     * is.
     */
    public static OrderBy of(String fieldName, DirectionEnum direction) {
        if (StringUtils.isEmpty(fieldName)) {
            return null;
        }
        OrderBy sort = new OrderBy();
        sort.setFieldName(fieldName);
        sort.setDirection(direction);
        return sort;
    }

    public static OrderBy of(String fieldName, String direction) {
        // Upper-casing first makes "desc" and "DESC" look up the same enum value; null text stays
        // null.
        return of(fieldName, BaseEnum.getEnumByValue(DirectionEnum.class, StringUtils.upperCase(direction)));
    }

    public static OrderBy asc(String fieldName) {
        return of(fieldName, DirectionEnum.ASC);
    }

    public static OrderBy desc(String fieldName) {
        return of(fieldName, DirectionEnum.DESC);
    }

    @Override
    public String toString() {
        // A null direction leaves the field alone, so the database's default order applies.
        return direction == null ? fieldName : fieldName + " " + direction.toString();
    }

    public String getFieldName() {
        return fieldName;
    }

    public DirectionEnum getDirection() {
        return direction;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setDirection(DirectionEnum direction) {
        this.direction = direction;
    }
}
