/*
 * Holds one routing group: a name, one master data source, an optional list of slaves, the DAO
 * namespaces and base package that map to the group, and a database type that defaults to the
 * MySQL enum name. DynamicDataSource reads these fields through the getters to route connections.
 */
package com.neusoft.bsh.boot.dynamicdatasource.datasource;

import com.neusoft.bsh.boot.common.enums.DatabaseTypeEnum;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 *
 * 动态数据源组，1主多从
 *
 */
public class DynamicGroupDataSource {
    /**
     * 数据库类型-MySQL
     */
    private String databaseType = DatabaseTypeEnum.MYSQL.name();
    /**
     * 数据源组名
     */
    private String groupName;
    /**
     * 主数据源
     */
    private DataSource masterDatasource;
    /**
     * 从数据源s
     */
    private List<DataSource> slaveDatasources;
    /**
     * 数据源对应的Dao
     */
    private List<String> daoList;
    /**
     * 数据源对应的包名
     */
    private String basePackage;

    /**
     * 添加一个从数据源
     *
     * @param slaveDatasource
     */
    public void addSlaveDatasource(DataSource slaveDatasource) {
        // The slave list is created lazily, so a group that never gets a slave keeps it null;
        // DynamicDataSource treats null and empty alike.
        if (slaveDatasources == null) {
            slaveDatasources = new ArrayList<>();
        }
        slaveDatasources.add(slaveDatasource);
    }

    @Override
    public String toString() {
        // Prints only the group name, not the data sources.
        return "DynamicGroupDataSource [groupName=" + groupName + "]";
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public String getGroupName() {
        return groupName;
    }

    public DataSource getMasterDatasource() {
        return masterDatasource;
    }

    public List<DataSource> getSlaveDatasources() {
        return slaveDatasources;
    }

    public List<String> getDaoList() {
        return daoList;
    }

    public String getBasePackage() {
        return basePackage;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMasterDatasource(DataSource masterDatasource) {
        this.masterDatasource = masterDatasource;
    }

    /**
     * Replaces the whole list; any later addSlaveDatasource call appends to the list passed in
     * here.
     */
    public void setSlaveDatasources(List<DataSource> slaveDatasources) {
        this.slaveDatasources = slaveDatasources;
    }

    /**
     * During routing, these entries are compared exactly with mapper namespaces.
     */
    public void setDaoList(List<String> daoList) {
        this.daoList = daoList;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }
}
