/*
 * Holds one row of index data for a table: the index name, one column on that index, and the index
 * type as a code and as a name. Setters chain by returning this, and TableBean.addIndexInfo
 * collects these objects in a list.
 */
package com.neusoft.bsh.boot.common.model.database;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * 表索引实体类
 */
public class TableIndexInfoBean extends AbstractBean {

    /** 索引名 */
    private String indexName;

    /** 索引上的列 */
    private String columnName;

    /** 索引类型 */
    private String indexType;

    /** 索引类型名称 */
    private String indexTypeName;

    //------------------------------------------------------------------

    public String getIndexName() {
        return indexName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getIndexType() {
        // indexType and indexTypeName are separate strings, and setting one does not fill in the
        // other.
        return indexType;
    }

    public String getIndexTypeName() {
        return indexTypeName;
    }

    public TableIndexInfoBean setIndexName(String indexName) {
        this.indexName = indexName;
        return this;
    }

    public TableIndexInfoBean setColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public TableIndexInfoBean setIndexType(String indexType) {
        this.indexType = indexType;
        return this;
    }

    public TableIndexInfoBean setIndexTypeName(String indexTypeName) {
        this.indexTypeName = indexTypeName;
        return this;
    }
}
