/*
 * Describes one column of a physical table: its name and comment, its field-name forms, its JDBC
 * and Java types, length, scale, nullability, default, auto-increment flag and constraint. Every
 * setter returns this, so a column can be built in one chain and passed to TableBean.addColumn.
 * The class only holds values, no field is derived from another, and callers fill each one.
 */
package com.neusoft.bsh.boot.common.model.database;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * 物理表的列的实体类
 */
public class TableColumnBean extends AbstractBean {

    /** 列名称 */
    private String columnName;

    /** 列备注 */
    private String columnComment;

    /** 列名(首字母小写) */
    private String fieldNameFirstLow;

    /** 列名(首字母大写) */
    private String fieldNameFirstUpper;

    /** jdbc类型 */
    private int jdbcType;

    /**
     * Kept apart from the numeric jdbcType; setting one does not change the other, so both must be
     * set to stay in step.
     */
    private String jdbcTypeName;

    /** java数据类型 */
    private String javaType;

    /** 列长度 */
    private Integer dataLength;

    /** 列精度 */
    private Integer dataScale;

    /** 是否允许为空 */
    private Boolean nullAble;

    /** 缺省值 */
    private Object defaultValue;

    /** 是否自增长, true-自增长, false-不是自增长 */
    private Boolean isAutoincrement;

    /** 约束名 */
    private String constraintName;

    /** 约束类型 */
    private String constraintType;

    /**
     * A primitive boolean, so it reads false until setBaseModeColumnName(true) is called, unlike
     * the Boolean wrappers here, which can be null.
     */
    private boolean baseModeColumnName;

    //------------------------------------------------------------------------------------------

    public String getColumnName() {
        return columnName;
    }

    public String getColumnComment() {
        return columnComment;
    }

    public String getFieldNameFirstLow() {
        return fieldNameFirstLow;
    }

    public String getFieldNameFirstUpper() {
        return fieldNameFirstUpper;
    }

    public int getJdbcType() {
        // jdbcType is a primitive int and reads 0 when never set, so a 0 here cannot tell an unset
        // type from one set to 0.
        return jdbcType;
    }

    public String getJdbcTypeName() {
        return jdbcTypeName;
    }

    public String getJavaType() {
        return javaType;
    }

    public Integer getDataLength() {
        // Length and scale are Integer and may be null when not set, and unboxing a null into an
        // int throws NullPointerException.
        return dataLength;
    }

    public Integer getDataScale() {
        return dataScale;
    }

    public Boolean getNullAble() {
        // Returns a Boolean that may be null, giving three states: true, false, or not set; a
        // plain if (getNullAble()) throws NullPointerException on null.
        return nullAble;
    }

    public Object getDefaultValue() {
        // Typed as Object, so the default can be any value, such as a String or a number, and
        // callers must check its type before they use it.
        return defaultValue;
    }

    public Boolean getIsAutoincrement() {
        // Same three-state Boolean rule as getNullAble.
        return isAutoincrement;
    }

    public String getConstraintName() {
        return constraintName;
    }

    public String getConstraintType() {
        return constraintType;
    }

    public boolean isBaseModeColumnName() {
        return baseModeColumnName;
    }

    public TableColumnBean setColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public TableColumnBean setColumnComment(String columnComment) {
        this.columnComment = columnComment;
        return this;
    }

    public TableColumnBean setFieldNameFirstLow(String fieldNameFirstLow) {
        this.fieldNameFirstLow = fieldNameFirstLow;
        return this;
    }

    public TableColumnBean setFieldNameFirstUpper(String fieldNameFirstUpper) {
        this.fieldNameFirstUpper = fieldNameFirstUpper;
        return this;
    }

    public TableColumnBean setJdbcType(int jdbcType) {
        this.jdbcType = jdbcType;
        return this;
    }

    public TableColumnBean setJdbcTypeName(String jdbcTypeName) {
        this.jdbcTypeName = jdbcTypeName;
        return this;
    }

    public TableColumnBean setJavaType(String javaType) {
        this.javaType = javaType;
        return this;
    }

    public TableColumnBean setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
        return this;
    }

    public TableColumnBean setDataScale(Integer dataScale) {
        this.dataScale = dataScale;
        return this;
    }

    public TableColumnBean setNullAble(Boolean nullAble) {
        this.nullAble = nullAble;
        return this;
    }

    public TableColumnBean setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public TableColumnBean setIsAutoincrement(Boolean isAutoincrement) {
        this.isAutoincrement = isAutoincrement;
        return this;
    }

    public TableColumnBean setConstraintName(String constraintName) {
        this.constraintName = constraintName;
        return this;
    }

    public TableColumnBean setConstraintType(String constraintType) {
        this.constraintType = constraintType;
        return this;
    }

    public TableColumnBean setBaseModeColumnName(boolean baseModeColumnName) {
        this.baseModeColumnName = baseModeColumnName;
        return this;
    }
}
