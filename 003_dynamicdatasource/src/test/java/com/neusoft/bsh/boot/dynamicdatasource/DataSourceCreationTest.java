/*
 * Checks how the dynamic data source module starts and builds its pools. Bad group settings are
 * fed through Spring Boot's ApplicationContextRunner, together with the auto-configuration and a
 * round-robin SelectStrategy. The root cause of each startup failure is then matched to an
 * exception type. The Druid and Hikari creators are also called directly, with one server address
 * and a shared set of group properties.
 */
package com.neusoft.bsh.boot.dynamicdatasource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.druid.pool.DruidDataSource;
import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.tools.SelectStrategy;
import com.neusoft.bsh.boot.common.tools.impl.RoundRobinStrategy;
import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfigProperties;
import com.neusoft.bsh.boot.dynamicdatasource.configuration.DynamicDataSourceAutoConfiguration;
import com.neusoft.bsh.boot.dynamicdatasource.creator.impl.DruidDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.creator.impl.HikariDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.exception.CreateDataSourceException;
import com.neusoft.bsh.boot.dynamicdatasource.exception.DataSourceNotSetException;
import com.neusoft.bsh.boot.dynamicdatasource.exception.MasterDataSourceNotSetException;
import com.neusoft.bsh.boot.dynamicdatasource.support.Where;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class DataSourceCreationTest {

    /**
     * Property prefix of the first group in the list; each test property appends a field name such
     * as database-name.
     */
    private static final String GROUP = "bsh.boot.dynamic.datasource.data-source-list[0].";

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(DynamicDataSourceAutoConfiguration.class))
            .withBean(SelectStrategy.class, RoundRobinStrategy::new);

    /**
     * withPropertyValues returns a new runner, so the properties of one call never reach the next,
     * and each run starts a fresh context.
     */
    private void assertStartFails(Class<? extends Throwable> expected, String... properties) {
        // Matching on the root cause looks past the bean-creation exceptions that wrap a failure
        // during context refresh.
        runner.withPropertyValues(properties).run(context ->
                assertThat(context.getStartupFailure()).hasRootCauseInstanceOf(expected));
    }

    @Test
    void invalidGroupsFailTheStart() {
        // No group at all, and then a group with only a database name and no servers, both fail
        // with DataSourceNotSetException.
        assertStartFails(DataSourceNotSetException.class);
        assertStartFails(DataSourceNotSetException.class, GROUP + "database-name=bsh_boot");
        // Slaves without a master fail with MasterDataSourceNotSetException.
        assertStartFails(MasterDataSourceNotSetException.class, GROUP + "database-name=bsh_boot",
                GROUP + "servers.slaves[0]=localhost:3306");
        // ORACLE is not MYSQL, the only name for which DatabaseCreateUtil returns a database, and
        // here the start fails with CommonException.
        assertStartFails(CommonException.class, GROUP + "database-name=bsh_boot", GROUP + "database-type=ORACLE",
                GROUP + "servers.master=127.0.0.1:3306");
    }

    private static DataSourceConfigProperties.DataSourceProperties properties() {
        DataSourceConfigProperties.DataSourceProperties properties = new DataSourceConfigProperties.DataSourceProperties();
        properties.setDatabaseName("bsh_boot");
        properties.setUsername("bsh");
        // The password is given in the group's stored form; the creator turns it into the plain
        // password for the pool.
        properties.setPassword("LKtt8D6mzJ1+iJ6LJMSsRU1BSPwMQu1tE20UWpEKTXxeLwNx+8J=");
        return properties;
    }

    @Test
    void druidCreatorBuildsAWorkingPool() {
        // No database type or driver is set here, yet the URL checked below is in MySQL form.
        DruidDataSource druid = (DruidDataSource) new DruidDataSourceCreator().createDataSource("127.0.0.1:3306", properties());
        try {
            assertThat(Where.of(druid)).startsWith("bsh_boot@jdbc:mysql://127.0.0.1:3306/bsh_boot?");
            assertThat(druid.getValidationQuery()).isEqualTo("SELECT 1");
        } finally {
            // Closes the pool so its connections and threads do not outlive the test.
            druid.close();
        }
    }

    @Test
    void hikariPoolThatCannotStartThrows() {
        // Nothing is expected to listen on port 1, so the Hikari pool cannot start, and the
        // creator's exception must name the address.
        assertThatThrownBy(() -> new HikariDataSourceCreator().createDataSource("127.0.0.1:1", properties()))
                .isInstanceOf(CreateDataSourceException.class).hasMessageContaining("127.0.0.1:1");
    }
}
