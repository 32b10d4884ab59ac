/*
 * Describes one physical table: its type, name, class names, comment and status, its columns and
 * indexes, and the primary key in its column, field and Java-type forms. Columns and indexes are
 * added one at a time through addColumn and addIndexInfo or set as whole lists, and every setter
 * returns this for chaining. No field is derived from another, so callers fill each one.
 */
package com.neusoft.bsh.boot.common.model.database;

import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物理表的实体类
 */
public class TableBean extends AbstractBean {

    /** 表类型 */
    private String tableType;

    /** 表名 */
    private String tableName;

    /** 类名 */
    private String className;

    /** 类名(首字母小写) */
    private String classNameFirstLow;

    /** 表备注 */
    private String tableComment;

    /** 列列表 */
    private List<TableColumnBean> columnList;

    /** 索引列表 */
    private List<TableIndexInfoBean> indexInfoList;

    /** 主键列名称 */
    private String primaryKeyColumnName;

    /** 主键字段名称(首字母小写) */
    private String primaryKeyFirstLow;

    /** 主键字段名称(首字母大写) */
    private String primaryKeyFirstUpper;

    /** 主键java类型 */
    private String primaryKeyJavaType;

    /** 状态 */
    private String status;

    //------------------------------------------------------------------------------------

    public TableBean addColumn(TableColumnBean column) {
        // A null column is skipped and the same bean is returned, so addColumn(a).addColumn(null)
        // leaves only a in the list.
        if (column == null) return this;
        // The list is made on first use with starting capacity 20, and columns keep the order they
        // were added in.
        if (this.columnList == null) {
            this.columnList = new ArrayList<>(20);
        }
        this.columnList.add(column);
        return this;
    }

    public TableBean addIndexInfo(TableIndexInfoBean indexInfo) {
        // Same null rule and lazy list as addColumn; nothing here merges or rejects entries that
        // share an index name.
        if (indexInfo == null) return this;
        if (this.indexInfoList == null) {
            this.indexInfoList = new ArrayList<>(20);
        }
        this.indexInfoList.add(indexInfo);
        return this;
    }

    //------------------------------------------------------------------------------------

    public String getTableType() {
        return tableType;
    }

    public String getTableName() {
        return tableName;
    }

    public String getClassName() {
        return className;
    }

    public String getClassNameFirstLow() {
        return classNameFirstLow;
    }

    public String getTableComment() {
        return tableComment;
    }

    public List<TableColumnBean> getColumnList() {
        // Returns the live list, or null when no column was ever added or set, so callers that
        // iterate must check for null.
        return columnList;
    }

    public List<TableIndexInfoBean> getIndexInfoList() {
        // Same as getColumnList: null until the first addIndexInfo or setIndexInfoList call.
        return indexInfoList;
    }

    public String getPrimaryKeyColumnName() {
        return primaryKeyColumnName;
    }

    public String getPrimaryKeyFirstLow() {
        return primaryKeyFirstLow;
    }

    public String getPrimaryKeyFirstUpper() {
        return primaryKeyFirstUpper;
    }

    public String getPrimaryKeyJavaType() {
        return primaryKeyJavaType;
    }

    public String getStatus() {
        return status;
    }

    public TableBean setTableType(String tableType) {
        this.tableType = tableType;
        return this;
    }

    public TableBean setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public TableBean setClassName(String className) {
        // Only className changes; classNameFirstLow is a separate field, so a caller sets both,
        // for example User and user.
        this.className = className;
        return this;
    }

    public TableBean setClassNameFirstLow(String classNameFirstLow) {
        this.classNameFirstLow = classNameFirstLow;
        return this;
    }

    public TableBean setTableComment(String tableComment) {
        this.tableComment = tableComment;
        return this;
    }

    public TableBean setColumnList(List<TableColumnBean> columnList) {
        // Replaces the list reference; later addColumn calls append to the list given here, and
        // passing null makes the next addColumn start a new one.
        this.columnList = columnList;
        return this;
    }

    public TableBean setIndexInfoList(List<TableIndexInfoBean> indexInfoList) {
        this.indexInfoList = indexInfoList;
        return this;
    }

    public TableBean setPrimaryKeyColumnName(String primaryKeyColumnName) {
        // The primary-key column name and its field-name forms are separate fields, and nothing
        // ties them to an entry in columnList.
        this.primaryKeyColumnName = primaryKeyColumnName;
        return this;
    }

    public TableBean setPrimaryKeyFirstLow(String primaryKeyFirstLow) {
        this.primaryKeyFirstLow = primaryKeyFirstLow;
        return this;
    }

    public TableBean setPrimaryKeyFirstUpper(String primaryKeyFirstUpper) {
        this.primaryKeyFirstUpper = primaryKeyFirstUpper;
        return this;
    }

    public TableBean setPrimaryKeyJavaType(String primaryKeyJavaType) {
        this.primaryKeyJavaType = primaryKeyJavaType;
        return this;
    }

    public TableBean setStatus(String status) {
        this.status = status;
        return this;
    }
}
