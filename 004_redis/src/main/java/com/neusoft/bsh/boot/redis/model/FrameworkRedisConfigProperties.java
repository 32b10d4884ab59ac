/*
 * Binds the Redis settings under bsh.boot.redis into plain beans: a list of ReadWriteMode entries
 * and one RedisPoolConfig shared by all of them. Each entry has a master RedisConfig and an
 * optional slave. The classes only hold values, and their defaults come from field initialisers,
 * so a property that is left out keeps, for example, port 6379 or a pool size of 8. Spring Boot
 * binds through the setters, which is why every field has one.
 */
package com.neusoft.bsh.boot.redis.model;

import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from bsh.boot.redis: one entry per Redis, each with a master and an optional slave, the
 * pool shared by all of them and the prefix of every key.
 */
@ConfigurationProperties(prefix = "bsh.boot.redis")
public class FrameworkRedisConfigProperties extends AbstractBean {

    /**
     * Bound from indexed keys such as bsh.boot.redis.redis-list[0].redis-name; null when no entry
     * is configured, since the field has no initialiser.
     */
    private List<ReadWriteMode> redisList;

    /**
     * No initialiser, so the RedisPoolConfig defaults apply only once some redis-pool property is
     * bound and the object is created.
     */
    private RedisPoolConfig redisPool;

    /**
     * Put before every key with a ":"; when unset, spring.application.name is used.
     */
    private String baseKeyPrefix;

    public List<ReadWriteMode> getRedisList() {
        return redisList;
    }

    public RedisPoolConfig getRedisPool() {
        return redisPool;
    }

    public String getBaseKeyPrefix() {
        return baseKeyPrefix;
    }

    public void setRedisList(List<ReadWriteMode> redisList) {
        this.redisList = redisList;
    }

    public void setRedisPool(RedisPoolConfig redisPool) {
        this.redisPool = redisPool;
    }

    public void setBaseKeyPrefix(String baseKeyPrefix) {
        this.baseKeyPrefix = baseKeyPrefix;
    }

    /**
     * One Redis: its name in the bean names, the master for writes and the slave for reads.
     */
    public static class ReadWriteMode extends AbstractBean {
        /**
         * Bound from redis-name; it becomes part of the bean names.
         */
        private String redisName;
        private RedisConfig master;
        /**
         * Left null when no slave is configured for this Redis.
         */
        private RedisConfig slave;

        public String getRedisName() {
            return redisName;
        }

        public RedisConfig getMaster() {
            return master;
        }

        public RedisConfig getSlave() {
            return slave;
        }

        public void setRedisName(String redisName) {
            this.redisName = redisName;
        }

        public void setMaster(RedisConfig master) {
            this.master = master;
        }

        public void setSlave(RedisConfig slave) {
            this.slave = slave;
        }
    }

    /**
     * One server. The password is PasswordUtil.encryption output.
     */
    public static class RedisConfig extends AbstractBean {
        private String hostName;
        /**
         * 6379, the usual Redis port, when no port is configured.
         */
        private int port = 6379;
        /**
         * Database index on the server; 0 when unset.
         */
        private int database;
        private String password;

        public String getHostName() {
            return hostName;
        }

        public int getPort() {
            return port;
        }

        public int getDatabase() {
            return database;
        }

        public String getPassword() {
            return password;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setDatabase(int database) {
            this.database = database;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class RedisPoolConfig extends AbstractBean {
        /**
         * Pool defaults: at most 8 connections, up to 8 idle and none kept idle.
         */
        private int maxTotal = 8;
        private int maxIdle = 8;
        private int minIdle = 0;
        /**
         * 5000 ms is a 5 second borrow wait; commandTimeout below is in seconds instead, 60 being
         * one minute.
         */
        private long maxWaitMillis = 5000L;
        /**
         * Seconds a command may take.
         */
        private long commandTimeout = 60L;

        public int getMaxTotal() {
            return maxTotal;
        }

        public int getMaxIdle() {
            return maxIdle;
        }

        public int getMinIdle() {
            return minIdle;
        }

        public long getMaxWaitMillis() {
            return maxWaitMillis;
        }

        /**
         * Seconds, unlike getMaxWaitMillis; 60 by default.
         */
        public long getCommandTimeout() {
            return commandTimeout;
        }

        public void setMaxTotal(int maxTotal) {
            this.maxTotal = maxTotal;
        }

        public void setMaxIdle(int maxIdle) {
            this.maxIdle = maxIdle;
        }

        public void setMinIdle(int minIdle) {
            this.minIdle = minIdle;
        }

        public void setMaxWaitMillis(long maxWaitMillis) {
            this.maxWaitMillis = maxWaitMillis;
        }

        public void setCommandTimeout(long commandTimeout) {
            this.commandTimeout = commandTimeout;
        }
    }
}
