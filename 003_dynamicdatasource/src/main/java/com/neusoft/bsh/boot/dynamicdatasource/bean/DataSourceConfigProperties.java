/*
 * Holds the settings that Spring binds from the bsh.boot.dynamic.datasource prefix: a list of
 * database groups, each with one master address and optional slave addresses. The
 * auto-configuration reads each group's daos and mapperBasePackage to decide which classes get the
 * DAO interceptor. The creator turns each group into a routing group with one pool for the master
 * and one for each slave. All groups share the nested Servers type for addresses and the
 * DataSourceProperties type for credentials and pool tuning.
 */
package com.neusoft.bsh.boot.dynamicdatasource.bean;

import com.neusoft.bsh.boot.common.enums.DatabaseTypeEnum;
import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "bsh.boot.dynamic.datasource")
public class DataSourceConfigProperties extends AbstractBean {

    /**
     * Stays null when nothing is configured under the prefix; the auto-configuration checks for
     * null and then builds an advisor that matches no class.
     */
    private List<DataSourceProperties> dataSourceList;

    @Override
    public String toString() {
        return "DataSourceConfigProperties{" +
                "dataSourceList=" + dataSourceList +
                '}';
    }

    public List<DataSourceProperties> getDataSourceList() {
        return dataSourceList;
    }

    public void setDataSourceList(List<DataSourceProperties> dataSourceList) {
        this.dataSourceList = dataSourceList;
    }

    /**
     * Server addresses for one group; each entry is passed unchanged as the ipPort argument when a
     * pool is created.
     */
    public static class Servers extends AbstractBean {

        /**
         * Required: a null or empty value makes createGroupDataSource throw
         * MasterDataSourceNotSetException naming the group's databaseName.
         */
        private String master;

        /**
         * Optional; null or empty means the group has only its master, and each listed address,
         * duplicates included, gets its own pool.
         */
        private List<String> slaves;

        public String getMaster() {
            return master;
        }

        public List<String> getSlaves() {
            return slaves;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public void setSlaves(List<String> slaves) {
            this.slaves = slaves;
        }
    }


    /**
     * One database group; createDataSource copies these values onto a DataSourceConfig, then
     * overrides the driver, URL, validation query and password before the pool is built.
     */
    public static class DataSourceProperties extends AbstractBean {

        /**
         * Passed to DatabaseCreateUtil to look up the database type; a value with no matching type
         * makes createDataSource throw CommonException.
         */
        private String databaseType = DatabaseTypeEnum.MYSQL.name();

        /**
         * Handed to the database type's getDriverClassName, whose result is the driver the pool
         * actually uses.
         */
        private String driverClassName;

        /**
         * Used as the group name, as the database part of every JDBC URL in the group, and in
         * error messages.
         */
        private String databaseName;

        /**
         * A null value makes createGroupDataSource throw DataSourceNotSetException before any pool
         * is built.
         */
        private Servers servers;

        private String username;

        /**
         * Passed through PasswordUtil.decrypt before it reaches the pool, so the value here is in
         * the form that decrypt expects.
         */
        private String password;

        /**
         * Matched as a class-name prefix with a dot appended: "com.x.mapper" matches
         * com.x.mapper.UserMapper but not com.x.mapperx.Foo.
         */
        private String mapperBasePackage;

        /**
         * Fully qualified class names that must equal a class's name exactly to get the DAO
         * interceptor.
         */
        private List<String> daos;

        /**
         * Passed as the third argument to the database type's getConnectionUrl, together with the
         * server address and databaseName.
         */
        private String connectionParam = "useUnicode=true&characterEncoding=UTF-8&useInformationSchema=true&serverTimezone=Asia/Shanghai&tinyInt1isBit=false";

        /**
         * Pool tuning values from here down are only copied onto DataSourceConfig, and the
         * concrete creator applies them to its own pool type.
         */
        private int minIdle = 0;

        private int maxTotal = 8;

        private int maxIdle = 8;

        private int initialSize = 0;

        private long maxWaitMillis = 5000;

        private boolean testOnBorrow = true;

        private boolean testWhileIdle = true;

        private String validationQuery = "SELECT 1";

        private int numTestsPerEvictionRun = 3;

        private boolean poolPreparedStatements = false;

        /**
         * Has no initializer, so it keeps Java's int default of 0 unless configured; the same
         * holds for the two timeouts below.
         */
        private int maxPoolPreparedStatementPerConnectionSize;

        private int queryTimeoutSeconds;

        private int socketTimeoutSeconds;

        public String getDatabaseType() {
            return databaseType;
        }

        public String getDriverClassName() {
            return driverClassName;
        }

        public String getDatabaseName() {
            return databaseName;
        }

        public Servers getServers() {
            return servers;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getMapperBasePackage() {
            return mapperBasePackage;
        }

        public List<String> getDaos() {
            return daos;
        }

        public String getConnectionParam() {
            return connectionParam;
        }

        public int getMinIdle() {
            return minIdle;
        }

        public int getMaxTotal() {
            return maxTotal;
        }

        public int getMaxIdle() {
            return maxIdle;
        }

        public int getInitialSize() {
            return initialSize;
        }

        public long getMaxWaitMillis() {
            return maxWaitMillis;
        }

        public boolean isTestOnBorrow() {
            return testOnBorrow;
        }

        public boolean isTestWhileIdle() {
            return testWhileIdle;
        }

        public String getValidationQuery() {
            return validationQuery;
        }

        public int getNumTestsPerEvictionRun() {
            return numTestsPerEvictionRun;
        }

        public boolean isPoolPreparedStatements() {
            return poolPreparedStatements;
        }

        public int getMaxPoolPreparedStatementPerConnectionSize() {
            return maxPoolPreparedStatementPerConnectionSize;
        }

        public int getQueryTimeoutSeconds() {
            return queryTimeoutSeconds;
        }

        public int getSocketTimeoutSeconds() {
            return socketTimeoutSeconds;
        }

        public void setDatabaseType(String databaseType) {
            this.databaseType = databaseType;
        }

        public void setDriverClassName(String driverClassName) {
            this.driverClassName = driverClassName;
        }

        public void setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
        }

        public void setServers(Servers servers) {
            this.servers = servers;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setMapperBasePackage(String mapperBasePackage) {
            this.mapperBasePackage = mapperBasePackage;
        }

        public void setDaos(List<String> daos) {
            this.daos = daos;
        }

        public void setConnectionParam(String connectionParam) {
            this.connectionParam = connectionParam;
        }

        public void setMinIdle(int minIdle) {
            this.minIdle = minIdle;
        }

        public void setMaxTotal(int maxTotal) {
            this.maxTotal = maxTotal;
        }

        public void setMaxIdle(int maxIdle) {
            this.maxIdle = maxIdle;
        }

        public void setInitialSize(int initialSize) {
            this.initialSize = initialSize;
        }

        public void setMaxWaitMillis(long maxWaitMillis) {
            this.maxWaitMillis = maxWaitMillis;
        }

        public void setTestOnBorrow(boolean testOnBorrow) {
            this.testOnBorrow = testOnBorrow;
        }

        public void setTestWhileIdle(boolean testWhileIdle) {
            this.testWhileIdle = testWhileIdle;
        }

        public void setValidationQuery(String validationQuery) {
            this.validationQuery = validationQuery;
        }

        public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
            this.numTestsPerEvictionRun = numTestsPerEvictionRun;
        }

        public void setPoolPreparedStatements(boolean poolPreparedStatements) {
            this.poolPreparedStatements = poolPreparedStatements;
        }

        public void setMaxPoolPreparedStatementPerConnectionSize(int maxPoolPreparedStatementPerConnectionSize) {
            this.maxPoolPreparedStatementPerConnectionSize = maxPoolPreparedStatementPerConnectionSize;
        }

        public void setQueryTimeoutSeconds(int queryTimeoutSeconds) {
            this.queryTimeoutSeconds = queryTimeoutSeconds;
        }

        public void setSocketTimeoutSeconds(int socketTimeoutSeconds) {
            this.socketTimeoutSeconds = socketTimeoutSeconds;
        }
    }
}
