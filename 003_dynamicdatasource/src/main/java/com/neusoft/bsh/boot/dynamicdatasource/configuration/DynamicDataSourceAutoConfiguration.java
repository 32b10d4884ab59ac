/*
 * Spring Boot auto-configuration that runs before the standard DataSource auto-configuration and
 * wires up dynamic data-source routing. It finds a connection pool on the classpath and picks a
 * pool creator. From that creator it builds the provider and the routing DynamicDataSource, and it
 * registers the interceptors that change routing per call. It also builds a transaction manager
 * and TransactionTemplate over the DataSource. The advisor bean reads the bound properties once,
 * when it is created, to decide which DAO classes are intercepted.
 */
package com.neusoft.bsh.boot.dynamicdatasource.configuration;

import com.neusoft.bsh.boot.common.tools.SelectStrategy;
import com.neusoft.bsh.boot.dao.support.interceptor.DaoSupportPackageExpressionInterceptor;
import com.neusoft.bsh.boot.dynamicdatasource.bean.DataSourceConfigProperties;
import com.neusoft.bsh.boot.dynamicdatasource.creator.AbstractDynamicDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.creator.impl.DruidDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.creator.impl.HikariDataSourceCreator;
import com.neusoft.bsh.boot.dynamicdatasource.datasource.DynamicDataSource;
import com.neusoft.bsh.boot.dynamicdatasource.exception.ConnectionPoolNotFindException;
import com.neusoft.bsh.boot.dynamicdatasource.interceptor.ForceMasterInterceptor;
import com.neusoft.bsh.boot.dynamicdatasource.interceptor.UseDataSourceInterceptor;
import com.neusoft.bsh.boot.dynamicdatasource.provider.DynamicDataSourceProvider;
import com.neusoft.bsh.boot.dynamicdatasource.provider.impl.YmlDynamicDataSourceProvider;

import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.Advisor;
import org.springframework.aop.support.ComposablePointcut;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Configuration
@AutoConfigureBefore(DataSourceAutoConfiguration.class)
@EnableConfigurationProperties({ DataSourceConfigProperties.class })
public class DynamicDataSourceAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(DynamicDataSourceAutoConfiguration.class);

    // Bound properties injected through the constructor; both the advisor and the
    // DynamicDataSource read it.
    private final DataSourceConfigProperties dataSourceConfigProperties;

    // Class names probed with Class.forName, so neither pool library is needed at compile time.
    private static final String DRUID_DATASOURCE = "com.alibaba.druid.pool.DruidDataSource";
    private static final String HIKARI_DATASOURCE = "com.zaxxer.hikari.HikariDataSource";

    @Bean
    public ForceMasterInterceptor forceMasterInterceptor() {
        return new ForceMasterInterceptor();
    }

    @Bean
    public UseDataSourceInterceptor useDataSourceInterceptor() {
        return new UseDataSourceInterceptor();
    }

    /**
     * Applies the DAO context interceptor to every class listed in a group's daos and every class
     * under a group's mapperBasePackage, so their calls are routed by DAO and method name.
     */
    @Bean
    public Advisor daoSupportPackageExpressionAdvisor() {
        Set<String> daos = new HashSet<>();
        Set<String> packages = new HashSet<>();
        // With no groups configured both sets stay empty and the pointcut matches no class.
        if (dataSourceConfigProperties.getDataSourceList() != null) {
            for (DataSourceConfigProperties.DataSourceProperties item : dataSourceConfigProperties.getDataSourceList()) {
                if (item.getDaos() != null) {
                    daos.addAll(item.getDaos());
                }
                if (item.getMapperBasePackage() != null) {
                    // The trailing dot limits matches to classes inside the package and its
                    // subpackages, not to sibling packages that share the prefix.
                    packages.add(item.getMapperBasePackage() + ".");
                }
            }
        }
        // The pointcut filters by class only, so every method of a matched class is intercepted;
        // the sets are captured here and later property changes are not seen.
        return new DefaultPointcutAdvisor(new ComposablePointcut(clazz -> daos.contains(clazz.getName())
                || packages.stream().anyMatch(clazz.getName()::startsWith)), new DaoSupportPackageExpressionInterceptor());
    }

    @Bean
    public AbstractDynamicDataSourceCreator dynamicDataSourceCreator() {
        try {
            Class.forName(HIKARI_DATASOURCE);
            log.info("check HikariDataSource is exists.");
            return new HikariDataSourceCreator();
        } catch (ClassNotFoundException e) {
            log.warn("check HikariDataSource is not exists.");
            try {
                Class.forName(DRUID_DATASOURCE);
                log.info("check DruidDataSource is exists.");
                return new DruidDataSourceCreator();
            } catch (ClassNotFoundException e1) {
                log.warn("check DruidDataSource is not exists.");
                log.error("init dynamicDataSourceCreator error. with can not find connection pool");
                throw new ConnectionPoolNotFindException();
            }
        }
    }

    @Bean
    @ConditionalOnMissingBean
    public DynamicDataSourceProvider dynamicDataSourceProvider(AbstractDynamicDataSourceCreator dynamicDataSourceCreator) {
        return new YmlDynamicDataSourceProvider(dynamicDataSourceCreator);
    }

    @Bean("dynamicDataSource")
    @ConditionalOnMissingBean
    public DataSource dynamicDataSource(DynamicDataSourceProvider dynamicDataSourceProvider, SelectStrategy selectStrategy) {
        return new DynamicDataSource(dataSourceConfigProperties, dynamicDataSourceProvider, selectStrategy);
    }

    /**
     * 登记系统事务管理器
     */
    @Primary
    @Bean("dataSourceTransactionManager")
    public TransactionManager transactionManager(DataSource dataSource) {
        DataSourceTransactionManager transactionManager = new DataSourceTransactionManager();
        transactionManager.setDataSource(dataSource);
        return transactionManager;
    }

    @Bean
    @DependsOn("dataSourceTransactionManager")
    public TransactionTemplate transactionTemplate(@Qualifier("dataSourceTransactionManager") DataSourceTransactionManager dataSourceTransactionManager) {
        return new TransactionTemplate(dataSourceTransactionManager);
    }

    // The only constructor, so Spring injects the bound properties through it.
    public DynamicDataSourceAutoConfiguration(DataSourceConfigProperties dataSourceConfigProperties) {
        this.dataSourceConfigProperties = dataSourceConfigProperties;
    }
}
