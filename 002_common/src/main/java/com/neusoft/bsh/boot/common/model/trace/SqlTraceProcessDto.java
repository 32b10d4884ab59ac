/*
 * Holds the data captured about one SQL execution: the statement text, a list of its parameters, a
 * result count, and a mapper name and method name. Each setter returns this for chaining.
 */
package com.neusoft.bsh.boot.common.model.trace;

import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.List;

/**
 * sql追踪临时数据
 */
public class SqlTraceProcessDto extends AbstractBean {
    /**
     * sql语句
     */
    private String sql;

    /**
     * sql语句入参
     */
    private List<Object> sqlParams;

    /**
     * 结果条数
     */
    private Integer resultCount;

    /**
     * mapper类名
     */
    private String mapperName;

    /**
     * mapper方法
     */
    private String methodName;

    public String getSql() {
        return this.sql;
    }

    /**
     * Returns the held list, not a copy, so caller changes show in this object.
     */
    public List<Object> getSqlParams() {
        return this.sqlParams;
    }

    /**
     * A boxed Integer, so null means no count was recorded, unlike an explicit 0.
     */
    public Integer getResultCount() {
        return this.resultCount;
    }

    public String getMapperName() {
        return this.mapperName;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public SqlTraceProcessDto setSql(String sql) {
        this.sql = sql;
        return this;
    }

    /**
     * Keeps a reference to the given list, not a copy, and accepts null.
     */
    public SqlTraceProcessDto setSqlParams(List<Object> sqlParams) {
        this.sqlParams = sqlParams;
        return this;
    }

    public SqlTraceProcessDto setResultCount(Integer resultCount) {
        this.resultCount = resultCount;
        return this;
    }

    public SqlTraceProcessDto setMapperName(String mapperName) {
        this.mapperName = mapperName;
        return this;
    }

    public SqlTraceProcessDto setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }
}
