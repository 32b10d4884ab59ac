/*
 * Turns the configured Redis entries into Spring beans at startup and adds a profiling advisor
 * plus trace and queue-consumer beans. When Spring calls afterPropertiesSet, a default pool config
 * is filled in, then redisBeansList walks each entry that has a master. For each one it builds a
 * Lettuce connection factory, read-write and read-only StringRedisTemplates and six operation
 * objects that share those templates and one RedisKeyHelper. All are collected in a list and only
 * then registered by name in the GenericApplicationContext. The first entry with a master is
 * marked primary and also yields the cacheService bean.
 */
package com.neusoft.bsh.boot.redis.configuration;

import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.common.model.BeanDefinitionModel;
import com.neusoft.bsh.boot.common.util.PasswordUtil;
import com.neusoft.bsh.boot.redis.cache.RedisCacheServiceImpl;
import com.neusoft.bsh.boot.redis.config.SelectRedisBeanPostProcessor;
import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.interceptor.RedisTraceOperatorInterceptor;
import com.neusoft.bsh.boot.redis.model.FrameworkRedisConfigProperties;
import com.neusoft.bsh.boot.redis.operation.RedisHashOperations;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;
import com.neusoft.bsh.boot.redis.operation.RedisListOperations;
import com.neusoft.bsh.boot.redis.operation.RedisSetOperations;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.redis.operation.RedisZSetOperations;
import com.neusoft.bsh.boot.redis.operation.impl.RedisHashOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisKeyOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisListOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisSetOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisValueOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisZSetOperationsImpl;
import com.neusoft.bsh.boot.redis.queue.RedisQueueConsumerStart;
import com.neusoft.bsh.boot.redis.util.RedisBeanNameCreator;

import io.lettuce.core.resource.DefaultClientResources;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.springframework.aop.PointcutAdvisor;
import org.springframework.aop.aspectj.AspectJExpressionPointcutAdvisor;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.actuate.data.redis.RedisHealthIndicator;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.connection.lettuce.LettucePoolingClientConfiguration;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Redis配置
 */
@EnableConfigurationProperties(FrameworkRedisConfigProperties.class)
@DependsOn("bsh-boot-SpringContextUtil")
@Configuration
@AutoConfigureBefore(RedisAutoConfiguration.class)
public class FrameworkRedisConfiguration implements InitializingBean {

    @Bean
    public SelectRedisBeanPostProcessor selectRedisBeanPostProcessor(){return new SelectRedisBeanPostProcessor();}

    /*
     * Redis 操作方法性能拦截 PointcutAdvisor
     */
    @Bean
    public PointcutAdvisor redisMethodProfilePointcutAdvisor() {
        // The expression selects methods of types in the operation package, and `*.*` does not
        // descend into its subpackages. Each matched call then runs through the injected
        // methodProfileInterceptor.
        AspectJExpressionPointcutAdvisor advisor = new AspectJExpressionPointcutAdvisor();
        advisor.setExpression("execution(* com.neusoft.bsh.boot.redis.operation.*.*(..))");
        advisor.setAdvice(methodProfileInterceptor);
        return advisor;
    }

    @Bean
    public RedisTraceOperatorInterceptor redisTraceOperatorInterceptor() {
        return new RedisTraceOperatorInterceptor();
    }

    @Bean
    public RedisQueueConsumerStart redisQueueConsumerStart() {
        return new RedisQueueConsumerStart();
    }

    @Override
    public void afterPropertiesSet() {
        // Filling a default pool here means redisBeansList, which runs next, always passes a
        // non-null pool config to the connection factory helper.
        if (frameworkRedisConfigProperties.getRedisPool() == null) {
            frameworkRedisConfigProperties.setRedisPool(new FrameworkRedisConfigProperties.RedisPoolConfig());
        }
        this.redisBeansList();
    }

    /**
     * 占位的连接工厂Bean，始终返回null；实际的连接工厂在redisBeansList中注册
     */
    @Bean
    public RedisConnectionFactory redisConnectionFactory() {
        return null;
    }

    /**
     * 构建各数据库操作服务类
     */
    private void redisBeansList() {
        // The 100 is only the list's starting capacity. Each entry adds up to ten beans, plus the
        // key helper and the cacheService.
        List<BeanDefinitionModel> beanList = new ArrayList<>(100);
        // With an empty or null list the method returns before anything is added, so not even
        // redisKeyHelper gets registered.
        if (CollectionUtils.isEmpty(frameworkRedisConfigProperties.getRedisList())) {
            return;
        }
        RedisKeyHelper redisKeyHelper = new RedisKeyHelper(frameworkRedisConfigProperties);
        beanList.add(new BeanDefinitionModel("redisKeyHelper", redisKeyHelper));

        // The counter advances only at the end of an iteration that was not skipped. Example: with
        // entries [no master, A, B], A gets i == 0 and is primary, and B is not.
        int i = 0;
        for (FrameworkRedisConfigProperties.ReadWriteMode readWriteMode : frameworkRedisConfigProperties.getRedisList()) {

            // An entry without a master produces no beans at all, even if it has a slave.
            if (readWriteMode.getMaster() == null) {
                continue;
            }

            boolean primary = i == 0;

            StringRedisTemplate masterRedisTemplate = new StringRedisTemplate();
            // A separate factory is built for every master and every slave, each with its own pool
            // and client resources.
            RedisConnectionFactory masterLettuceConnectionFactory = redisConnectionFactory(readWriteMode.getMaster(), frameworkRedisConfigProperties.getRedisPool());

            String masterLettuceConnectionFactoryBeanName = RedisBeanNameCreator
                    .getRedisConnectionFactoryBeanName(RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName());
            // Bean names come from RedisBeanNameCreator, combining a read-write or read-only
            // marker with the entry's redisName. Two entries with the same redisName would
            // therefore produce the same bean names.
            beanList.add(new BeanDefinitionModel(masterLettuceConnectionFactoryBeanName, masterLettuceConnectionFactory, primary));

            masterRedisTemplate.setConnectionFactory(masterLettuceConnectionFactory);

            String masterBeanName = RedisBeanNameCreator.getRedisTemplateBeanName(RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName());
            beanList.add(new BeanDefinitionModel(masterBeanName, masterRedisTemplate, primary));

            StringRedisTemplate slaveRedisTemplate = null;
            if (readWriteMode.getSlave() != null) {
                slaveRedisTemplate = new StringRedisTemplate();
                RedisConnectionFactory slaveLettuceConnectionFactory = redisConnectionFactory(readWriteMode.getSlave(), frameworkRedisConfigProperties.getRedisPool());
                slaveRedisTemplate.setConnectionFactory(slaveLettuceConnectionFactory);

                // A health indicator is registered only for the slave factory, and it carries the
                // entry's primary flag.
                beanList.add(new BeanDefinitionModel("RedisHealthIndicator-slave-" + readWriteMode.getRedisName(), new RedisHealthIndicator(slaveLettuceConnectionFactory), primary));
            } else {
                // Without a slave, reads share the master template, so the read-only bean name and
                // the read-write bean name resolve to the same instance.
                slaveRedisTemplate = masterRedisTemplate;
            }

            // The read-only template is never primary, so the master template alone wins
            // unqualified injection of StringRedisTemplate.
            String slaveBeanName = RedisBeanNameCreator.getRedisTemplateBeanName(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName());
            beanList.add(new BeanDefinitionModel(slaveBeanName, slaveRedisTemplate, false));

            String redisKeyOperationsBeanName = RedisBeanNameCreator.getRedisKeyOperationBeanName(readWriteMode.getRedisName());
            // Every operation object gets the master template for writes and the slave template
            // (or master as fallback) for reads, plus the shared key helper.
            RedisKeyOperations redisKeyOperations = new RedisKeyOperationsImpl(masterRedisTemplate, slaveRedisTemplate, redisKeyHelper);
            beanList.add(new BeanDefinitionModel(redisKeyOperationsBeanName, redisKeyOperations, primary));

            String redisValueOperationsBeanName = RedisBeanNameCreator.getRedisValueOperationBeanName(readWriteMode.getRedisName());
            // The value operations object also receives the key operations object built just
            // above, so it has to be created after it.
            RedisValueOperations redisValueOperations = new RedisValueOperationsImpl(masterRedisTemplate, slaveRedisTemplate, redisKeyOperations, redisKeyHelper);
            beanList.add(new BeanDefinitionModel(redisValueOperationsBeanName, redisValueOperations, primary));

            String redisHashOperationsBeanName = RedisBeanNameCreator.getRedisHashOperationBeanName(readWriteMode.getRedisName());
            RedisHashOperations redisHashOperations = new RedisHashOperationsImpl(masterRedisTemplate, slaveRedisTemplate, redisKeyHelper);
            beanList.add(new BeanDefinitionModel(redisHashOperationsBeanName, redisHashOperations, primary));

            String redisListOperationsBeanName = RedisBeanNameCreator.getRedisListOperationBeanName(readWriteMode.getRedisName());
            RedisListOperations redisListOperations = new RedisListOperationsImpl(masterRedisTemplate, slaveRedisTemplate, redisKeyHelper);
            beanList.add(new BeanDefinitionModel(redisListOperationsBeanName, redisListOperations, primary));

            String redisSetOperationsBeanName = RedisBeanNameCreator.getRedisSetOperationBeanName(readWriteMode.getRedisName());
            RedisSetOperations redisSetOperations = new RedisSetOperationsImpl(masterRedisTemplate, slaveRedisTemplate, redisKeyHelper);
            beanList.add(new BeanDefinitionModel(redisSetOperationsBeanName, redisSetOperations, primary));

            String redisZSetOperationsBeanName = RedisBeanNameCreator.getRedisZSetOperationBeanName(readWriteMode.getRedisName());
            RedisZSetOperations redisZSetOperations = new RedisZSetOperationsImpl(masterRedisTemplate, slaveRedisTemplate, redisKeyHelper);
            beanList.add(new BeanDefinitionModel(redisZSetOperationsBeanName, redisZSetOperations, primary));

            // Only the primary entry gets a cache service, so cacheService always sits on the
            // first usable Redis entry's key and value operations.
            if (primary) {
                CacheService cacheService = new RedisCacheServiceImpl(redisKeyOperations, redisValueOperations);
                beanList.add(new BeanDefinitionModel("cacheService", cacheService, true));
            }

            i++;
        }

        // Registration waits until every entry has been built. If building any factory throws,
        // nothing from this method reaches the context.
        beanList.forEach(item -> {
            // The unchecked cast lets registerBean take the supplier of the prebuilt instance
            // under its runtime class rather than the declared interface type.
            final Class<Object> clazz = (Class<Object>) item.getBean().getClass();
            // The supplier hands back the already-built object, so Spring does not construct these
            // beans itself. The primary flag set on the definition decides which one wins
            // unqualified injection.
            applicationContext.registerBean(item.getBeanName(), clazz, () -> item.getBean(),
                    bd -> bd.setPrimary(item.isPrimary()));
        });
    }


    /**
     * Builds a standalone, pooled Lettuce factory for one host, port and database. The stored
     * password is passed through PasswordUtil.decrypt before use.
     */
    private RedisConnectionFactory redisConnectionFactory(FrameworkRedisConfigProperties.RedisConfig redisConfig, FrameworkRedisConfigProperties.RedisPoolConfig redisPoolConfig) {
        RedisStandaloneConfiguration redisStandaloneConfiguration = new RedisStandaloneConfiguration();
        redisStandaloneConfiguration.setHostName(redisConfig.getHostName());
        redisStandaloneConfiguration.setPort(redisConfig.getPort());

        String password = PasswordUtil.decrypt(redisConfig.getPassword());
        redisStandaloneConfiguration.setPassword(password);

        redisStandaloneConfiguration.setDatabase(redisConfig.getDatabase());

        GenericObjectPoolConfig genericObjectPoolConfig = new GenericObjectPoolConfig();
        // With a null pool config the GenericObjectPoolConfig keeps its library defaults.
        if (redisPoolConfig != null) {
            genericObjectPoolConfig.setMaxTotal(redisPoolConfig.getMaxTotal());
            genericObjectPoolConfig.setMaxIdle(redisPoolConfig.getMaxIdle());
            genericObjectPoolConfig.setMinIdle(redisPoolConfig.getMinIdle());
            genericObjectPoolConfig.setMaxWaitMillis(redisPoolConfig.getMaxWaitMillis());
        }

        // The command timeout is given in seconds: a commandTimeout of 5 becomes
        // Duration.ofSeconds(5), and a null pool config gives 60 seconds.
        LettucePoolingClientConfiguration clientConfig = LettucePoolingClientConfiguration.builder()
                .poolConfig(genericObjectPoolConfig)
                .commandTimeout(Duration.ofSeconds(redisPoolConfig == null ? 60L : redisPoolConfig.getCommandTimeout()))
                .clientResources(DefaultClientResources.create())
                .build();

        final LettuceConnectionFactory lettuceConnectionFactory = new LettuceConnectionFactory(redisStandaloneConfiguration, clientConfig);
        // The factory is initialised here so that it is ready when the templates and operation
        // objects are built in redisBeansList, before anything is registered.
        lettuceConnectionFactory.afterPropertiesSet();

        return lettuceConnectionFactory;
    }

    /**
     * Bound configuration holding the list of read/write entries and the shared pool settings.
     * afterPropertiesSet may replace a null pool in it.
     */
    private final FrameworkRedisConfigProperties frameworkRedisConfigProperties;
    /**
     * The advice attached to the operation-package advisor.
     */
    private final MethodInterceptor methodProfileInterceptor;
    /**
     * The context into which redisBeansList registers its beans at runtime.
     */
    private final GenericApplicationContext applicationContext;

    public FrameworkRedisConfiguration(FrameworkRedisConfigProperties frameworkRedisConfigProperties,
                                       MethodInterceptor methodProfileInterceptor, GenericApplicationContext applicationContext) {
        this.frameworkRedisConfigProperties = frameworkRedisConfigProperties;
        this.methodProfileInterceptor = methodProfileInterceptor;
        this.applicationContext = applicationContext;
    }

}
