/*
 * A test DAO whose method names cover the prefixes the routing looks at, each returning Where.of
 * so the test can see where the call went. selectAround nests a LogDao call to check that the
 * outer context comes back. The two @ForceMaster methods check the override, one of them inside a
 * transaction.
 */
package com.neusoft.bsh.boot.dynamicdatasource.support.order;

import com.neusoft.bsh.boot.dynamicdatasource.annotation.ForceMaster;
import com.neusoft.bsh.boot.dynamicdatasource.support.LogDao;
import com.neusoft.bsh.boot.dynamicdatasource.support.Where;

import javax.sql.DataSource;

import org.springframework.transaction.annotation.Transactional;

/**
 * Under the bsh_boot group's mapperBasePackage.
 */
public class OrderDao {
    private final DataSource dataSource;

    public OrderDao(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public String selectWhere() {
        return Where.of(dataSource);
    }

    public String getWhere() {
        return Where.of(dataSource);
    }

    public String updateWhere() {
        return Where.of(dataSource);
    }

    public String insertWhere() {
        return Where.of(dataSource);
    }

    public String deleteWhere() {
        return Where.of(dataSource);
    }

    public String countWhere() {
        return Where.of(dataSource);
    }

    /**
     * A nested call to another DAO, then a read of this one's own.
     */
    public String selectAround(LogDao logDao) {
        // The LogDao call runs and ends before this DAO's own Where.of, so the second half shows
        // whether the outer DAO's context came back.
        return logDao.insertWhere() + "|" + Where.of(dataSource);
    }

    @ForceMaster
    public String selectForced() {
        return Where.of(dataSource);
    }

    @ForceMaster
    @Transactional
    public String getForced() {
        return Where.of(dataSource);
    }
}
