/*
 * Starts a full Spring Boot context and checks, through Where, which group and server each
 * connection comes from. OrderDao, LogDao and RoutingService are imported as beans whose methods
 * only call Where.of. Their routing therefore rests only on method-name prefixes, a group's daos
 * list, @ForceMaster and @UseDataSource. The SelectStrategy bean always returns the last index, so
 * the choice of slave is fixed.
 */
package com.neusoft.bsh.boot.dynamicdatasource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.neusoft.bsh.boot.common.tools.SelectStrategy;
import com.neusoft.bsh.boot.dynamicdatasource.datasource.DynamicDataSource;
import com.neusoft.bsh.boot.dynamicdatasource.exception.DataSourceNotFoundException;
import com.neusoft.bsh.boot.dynamicdatasource.support.LogDao;
import com.neusoft.bsh.boot.dynamicdatasource.support.RoutingService;
import com.neusoft.bsh.boot.dynamicdatasource.support.Where;
import com.neusoft.bsh.boot.dynamicdatasource.support.order.OrderDao;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = DynamicDataSourceTest.App.class)
class DynamicDataSourceTest {

    /**
     * The three fragments differ only in how the host is spelled, so the URL text, not the
     * machine, shows which server was used.
     */
    private static final String MASTER = "@jdbc:mysql://127.0.0.1:3306/";
    private static final String SLAVE = "@jdbc:mysql://localhost:3306/";
    private static final String SECOND_SLAVE = "@jdbc:mysql://LOCALHOST:3306/";

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import({OrderDao.class, LogDao.class, RoutingService.class})
    static class App {
        /** Always the last slave, so a read on the second slave shows this bean chose it. */
        @Bean
        SelectStrategy selectStrategy() {
            // Given the number of slaves it returns the last index; for example, a size of 2 gives
            // 1.
            return size -> size - 1;
        }
    }

    @Autowired
    DataSource dataSource;
    @Autowired
    OrderDao orderDao;
    @Autowired
    LogDao logDao;
    @Autowired
    RoutingService routingService;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    TransactionTemplate transactionTemplate;

    @Test
    void theDynamicDataSourceIsTheApplicationsDataSource() {
        // The auto-configured DynamicDataSource is the context's DataSource, and JdbcTemplate is
        // wired to that same instance.
        assertThat(dataSource).isInstanceOf(DynamicDataSource.class);
        assertThat(jdbcTemplate.getDataSource()).isSameAs(dataSource);
        // No DAO call: the first group's master.
        assertThat(Where.of(dataSource)).startsWith("bsh_boot" + MASTER);
    }

    @Test
    void daoUnderMapperBasePackageIsSplitByMethodName() {
        // The select and get prefixes send reads to the group's last slave.
        assertThat(orderDao.selectWhere()).startsWith("bsh_boot" + SECOND_SLAVE);
        assertThat(orderDao.getWhere()).startsWith("bsh_boot" + SECOND_SLAVE);
        assertThat(orderDao.updateWhere()).startsWith("bsh_boot" + MASTER);
        assertThat(orderDao.insertWhere()).startsWith("bsh_boot" + MASTER);
        assertThat(orderDao.deleteWhere()).startsWith("bsh_boot" + MASTER);
        // count is a read, yet it lands on the master, so only some read prefixes, such as select
        // and get, go to a slave.
        assertThat(orderDao.countWhere()).startsWith("bsh_boot" + MASTER);
        // @ForceMaster wins over the select prefix.
        assertThat(orderDao.selectForced()).startsWith("bsh_boot" + MASTER);
        // The flag is set before the transaction takes its connection.
        assertThat(orderDao.getForced()).startsWith("bsh_boot" + MASTER);

        // After the nested DAO call the outer DAO's context is back.
        String[] nested = orderDao.selectAround(logDao).split("\\|");
        // The inner call routes by its own DAO and method: LogDao's insert goes to the
        // bsh_boot_log master.
        assertThat(nested[0]).startsWith("bsh_boot_log" + MASTER);
        assertThat(nested[1]).startsWith("bsh_boot" + SECOND_SLAVE);
    }

    @Test
    void daoListedInDaosUsesItsGroup() {
        // LogDao is outside bsh_boot's mapper package and gets its group from the daos list; the
        // select lands on that group's last slave, at localhost.
        assertThat(logDao.selectWhere()).startsWith("bsh_boot_log" + SLAVE);
        assertThat(logDao.insertWhere()).startsWith("bsh_boot_log" + MASTER);
    }

    @Test
    void useDataSourcePicksItsGroup() {
        assertThat(routingService.logWhere()).startsWith("bsh_boot_log" + MASTER);
        // The group is chosen before the transaction takes its connection.
        assertThat(routingService.logWhereInTransaction()).startsWith("bsh_boot_log" + MASTER);
        // A group name that is not configured fails with DataSourceNotFoundException when the
        // connection is taken.
        assertThatThrownBy(routingService::unknownWhere).isInstanceOf(DataSourceNotFoundException.class);
        // After the failed call the group name is cleared from the thread, so the next connection
        // again comes from the bsh_boot master.
        assertThat(Where.of(dataSource)).startsWith("bsh_boot" + MASTER);
    }

    @Test
    void transactionTemplateCommitsAndRollsBack() {
        // With no DAO or annotation context this runs on the first group's master; IF NOT EXISTS
        // and the delete of ids 1 and 2 let the test rerun on the same database.
        jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS bsh_order (id BIGINT PRIMARY KEY, name VARCHAR(64))");
        jdbcTemplate.update("DELETE FROM bsh_order WHERE id IN (?, ?)", 1L, 2L);

        // Ends normally, so row 1 is committed.
        transactionTemplate.executeWithoutResult(status -> jdbcTemplate.update("INSERT INTO bsh_order (id, name) VALUES (?, ?)", 1L, "kept"));
        transactionTemplate.executeWithoutResult(status -> {
            jdbcTemplate.update("INSERT INTO bsh_order (id, name) VALUES (?, ?)", 2L, "dropped");
            // Marks the transaction for rollback, so row 2 is discarded when the callback returns.
            status.setRollbackOnly();
        });

        // Only "kept" is left, which shows that commit and rollback work through the dynamic data
        // source.
        assertThat(jdbcTemplate.queryForList("SELECT name FROM bsh_order WHERE id IN (?, ?)", String.class, 1L, 2L))
                .containsExactly("kept");
    }
}
