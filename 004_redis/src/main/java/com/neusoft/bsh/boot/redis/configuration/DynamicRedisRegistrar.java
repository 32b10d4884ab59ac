/*
 * Builds Redis clients and operation wrappers from FrameworkRedisConfigProperties and registers
 * each one as a finished singleton in the running application context. init walks the configured
 * list. For each entry it creates a master connection factory with its templates, then a read-only
 * factory with its templates, falling back to the master factory when no slave is set. It then
 * creates the key, value, hash and list operations, which take both string templates and the
 * shared RedisKeyHelper. The first entry's beans are marked primary, its RedisTemplate is also
 * bound as redisTemplate, and its key and value operations back the cacheService bean.
 */
package com.neusoft.bsh.boot.redis.configuration;

import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.util.PasswordUtil;
import com.neusoft.bsh.boot.redis.cache.RedisCacheServiceImpl;
import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.model.FrameworkRedisConfigProperties;
import com.neusoft.bsh.boot.redis.operation.RedisHashOperations;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;
import com.neusoft.bsh.boot.redis.operation.RedisListOperations;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.redis.operation.impl.RedisHashOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisKeyOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisListOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisValueOperationsImpl;
import com.neusoft.bsh.boot.redis.util.RedisBeanNameCreator;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Primary;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisPassword;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 功能描述： 动态将redis相关Bean注册到spring管理
 */
public class DynamicRedisRegistrar {


    /**
     * Context whose bean factory receives every bean built here; it is set once in the
     * constructor.
     */
    private final ConfigurableApplicationContext configurableApplicationContext;

    /**
     * Does nothing when the properties are null or the list is empty, so no Redis bean, key helper
     * or cacheService is registered then. A second call would register the same non-primary names
     * again, which the Spring singleton registry rejects for a name that is already bound.
     */
    public void init() {
        if(frameworkRedisConfigProperties != null
                && !CollectionUtils.isEmpty(frameworkRedisConfigProperties.getRedisList())){

            // 注册RedisKeyHelper
            RedisKeyHelper redisKeyHelper = new RedisKeyHelper(frameworkRedisConfigProperties);
            // One helper instance is shared by every entry's operations beans, so it is created
            // before the loop and registered under a fixed name.
            configurableApplicationContext.getBeanFactory()
                    .registerSingleton("redisKeyHelper", redisKeyHelper);

            // 是否默认
            int i = 0;
            // The counter i only decides which entry is first; e.g. with entries named a and b, a
            // gets i = 0 and primary beans, b gets i = 1 and only non-primary ones.
            for(FrameworkRedisConfigProperties.ReadWriteMode readWriteMode : frameworkRedisConfigProperties.getRedisList()){
                boolean first = (i == 0);

                // These stay null when the matching side is not configured and are passed on
                // unchanged to the operations beans below.
                RedisConnectionFactory redisConnectionFactoryReadWrite = null;
                StringRedisTemplate stringRedisTemplateReadWrite = null;
                StringRedisTemplate stringRedisTemplateReadOnly = null;

                if(readWriteMode.getMaster() != null){
                    // Only the master side can be primary; the read-only factory and templates
                    // below are always registered with primary false, so a lookup of
                    // RedisConnectionFactory by type resolves to the first entry's master.
                    redisConnectionFactoryReadWrite = registerRedisConnectionFactory(readWriteMode.getMaster(), RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName(), first);
                    RedisTemplate<String, String> redisTemplate = registerRedisTemplate(RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName(), first, redisConnectionFactoryReadWrite);
                    if(first){
                        // The same instance is bound a second time under the plain name, as a
                        // non-primary bean, so injection by that name gets the first entry's
                        // master template.
                        registerSingletonBean("redisTemplate", redisTemplate, false); // 覆盖框架默认
                    }

                    stringRedisTemplateReadWrite = registerStringRedisTemplate(RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName(), first, redisConnectionFactoryReadWrite);
                }

                if(readWriteMode.getSlave() != null){
                    RedisConnectionFactory redisConnectionFactoryReadOnly = registerRedisConnectionFactory(readWriteMode.getSlave(), RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false);
                    registerRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, redisConnectionFactoryReadOnly);

                    stringRedisTemplateReadOnly = registerStringRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, redisConnectionFactoryReadOnly);
                }else{
                    // Without a slave, the read-only templates reuse the master connection
                    // factory, so reads go to the master while the templates are still registered
                    // under the read-only names.
                    registerRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, redisConnectionFactoryReadWrite);
                    stringRedisTemplateReadOnly = registerStringRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, redisConnectionFactoryReadWrite);

                }

                // Key operations are built first because the value operations take them as a
                // constructor argument.
                RedisKeyOperations redisKeyOperations = registerRedisKeyOperations(readWriteMode.getRedisName(), first, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);

                RedisValueOperations redisValueOperations = registerRedisValueOperations(readWriteMode.getRedisName(), first, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyOperations, redisKeyHelper);

                registerRedisHashOperations(readWriteMode.getRedisName(), first, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);

                registerRedisListOperations(readWriteMode.getRedisName(), first, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);

                //注册 cacheService
                if(first){
                    // Only the first entry's key and value operations back cacheService, which is
                    // registered as primary.
                    registerCacheService(redisKeyOperations, redisValueOperations);
                }

                i++;
            }
            System.out.println("11111");
        }




    }


    @Primary
    private RedisConnectionFactory registerRedisConnectionFactory(FrameworkRedisConfigProperties.RedisConfig redisConfig, String readWriteMode, String beanNameSuffix, boolean primary) {
        // Guards direct calls; init only calls this after checking that the side is non-null.
        if(redisConfig == null){
            throw new CommonException("redis配置为空");
        }

        // realPwd stays null when the configured password is blank, so decryption runs only for a
        // non-blank value.
        String realPwd = null;
        if(StringUtils.isNotBlank(redisConfig.getPassword())){
            realPwd = PasswordUtil.decrypt(redisConfig.getPassword());
        }

        RedisStandaloneConfiguration redisStandaloneConfiguration = new RedisStandaloneConfiguration();
        redisStandaloneConfiguration.setHostName(redisConfig.getHostName());
        redisStandaloneConfiguration.setPort(redisConfig.getPort());
        redisStandaloneConfiguration.setDatabase(redisConfig.getDatabase());
        redisStandaloneConfiguration.setPassword(RedisPassword.of(realPwd));

        // The name combines the read/write mode with the entry's redis name, so each entry and
        // each side gets its own factory bean.
        String beanName = RedisBeanNameCreator.getRedisConnectionFactoryBeanName(readWriteMode, beanNameSuffix);

        LettuceConnectionFactory redisConnectionFactory = new LettuceConnectionFactory(redisStandaloneConfiguration);
        // registerSingleton runs no initialization callbacks, so the client is created here.
        redisConnectionFactory.afterPropertiesSet();

        registerSingletonBean(beanName, redisConnectionFactory, primary);

        return redisConnectionFactory;
    }

    /**
     * Builds a RedisTemplate over the given factory; no serializers are set here, so the template
     * keeps the Spring Data Redis defaults despite its String type parameters.
     */
    private RedisTemplate<String, String> registerRedisTemplate(String readWriteMode, String beanNameSuffix, boolean primary, RedisConnectionFactory redisConnectionFactory) {
        String beanName = RedisBeanNameCreator.getRedisTemplateBeanName(readWriteMode, beanNameSuffix);

        RedisTemplate<String, String> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        // As for the string template below, Spring does not initialize a registered singleton.
        redisTemplate.afterPropertiesSet();

        registerSingletonBean(beanName, redisTemplate, primary);

        return redisTemplate;
    }

    /**
     * StringRedisTemplate sets string serializers in its constructor. Unlike the two builders
     * above, it calls afterPropertiesSet only after registration, so the bean is visible in the
     * factory briefly before it is initialized.
     */
    private StringRedisTemplate registerStringRedisTemplate(String readWriteMode, String beanNameSuffix, boolean primary, RedisConnectionFactory redisConnectionFactory) {
        String beanName = RedisBeanNameCreator.getStringRedisTemplateBeanName(readWriteMode, beanNameSuffix);

        StringRedisTemplate stringRedisTemplate = new StringRedisTemplate(redisConnectionFactory);

        registerSingletonBean(beanName, stringRedisTemplate, primary);

        // 进行实例化
        stringRedisTemplate.afterPropertiesSet();

        return stringRedisTemplate;
    }



    /**
     * The name depends only on the entry name, not on read/write mode. The read-write template is
     * null when the entry has no master.
     */
    private RedisKeyOperations registerRedisKeyOperations(String beanNameSuffix, boolean primary, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisKeyOperationBeanName(beanNameSuffix);
        RedisKeyOperations redisKeyOperations = new RedisKeyOperationsImpl(stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
        registerSingletonBean(beanName, redisKeyOperations, primary);
        return redisKeyOperations;
    }

    private RedisValueOperations registerRedisValueOperations(String beanNameSuffix, boolean primary, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyOperations redisKeyOperations, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisValueOperationBeanName(beanNameSuffix);
        RedisValueOperations redisValueOperations = new RedisValueOperationsImpl(stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyOperations, redisKeyHelper);
        registerSingletonBean(beanName, redisValueOperations, primary);
        return redisValueOperations;
    }

    /**
     * Follows the same pattern as the key operations; init does not use the returned instance.
     */
    private RedisHashOperations registerRedisHashOperations(String beanNameSuffix, boolean primary, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisHashOperationBeanName(beanNameSuffix);
        RedisHashOperations redisHashOperations = new RedisHashOperationsImpl(stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
        registerSingletonBean(beanName, redisHashOperations, primary);
        return redisHashOperations;
    }

    /**
     * Follows the same pattern as the hash operations; init does not use the returned instance
     * either.
     */
    private RedisListOperations registerRedisListOperations(String beanNameSuffix, boolean primary, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisListOperationBeanName(beanNameSuffix);
        RedisListOperations redisListOperations = new RedisListOperationsImpl(stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
        registerSingletonBean(beanName, redisListOperations, primary);
        return redisListOperations;
    }

    /**
     * Always primary, so a lookup of CacheService by type prefers this Redis-backed instance over
     * any non-primary CacheService bean.
     */
    private void registerCacheService(RedisKeyOperations redisKeyOperations, RedisValueOperations redisValueOperations) {
        CacheService cacheService = new RedisCacheServiceImpl(redisKeyOperations, redisValueOperations);
        registerSingletonBean("cacheService", cacheService, true);
    }





    /**
     * Registers an already built object under beanName. When primary is true, a bean definition
     * carrying the flag is added first, so resolution by type can prefer this bean.
     */
    private void registerSingletonBean(String beanName, Object beanInstance, boolean primary){
        // Non-primary beans need no bean definition and go straight into the factory.
        if(!primary){
            // 非primary的直接注册即可
            this.configurableApplicationContext.getBeanFactory().registerSingleton(beanName, beanInstance);
            return;
        }

        ConfigurableListableBeanFactory beanFactory = this.configurableApplicationContext.getBeanFactory();

        // The primary handling depends on DefaultListableBeanFactory, which takes a bean definition
        // for the name.
        if(beanFactory instanceof DefaultListableBeanFactory){
            DefaultListableBeanFactory defaultBeanFactory = (DefaultListableBeanFactory) beanFactory;

            // 为解决动态注入，注册primary的bean
            // The primary flag lives on a bean definition, and the finished instance registered
            // after it is the bean itself. The definition comes first, because registering one
            // replaces a singleton already bound to the name.
            RootBeanDefinition beanDefinition = new RootBeanDefinition(beanInstance.getClass());
            // The definition's class is the instance's runtime class, e.g.
            // LettuceConnectionFactory for a connection factory, so type matching on the
            // definition sees the concrete type.
            beanDefinition.setPrimary(true);
            defaultBeanFactory.registerBeanDefinition(beanName, beanDefinition);

            // Binding the instance after the definition means getBean returns this object rather
            // than creating a new one from the definition's class.
            defaultBeanFactory.registerSingleton(beanName, beanInstance);

        }

    }

    /**
     * Source of the redisList entries; it may be null, which init treats like an empty list.
     */
    private final FrameworkRedisConfigProperties frameworkRedisConfigProperties;

    /**
     * Only stores the two collaborators; nothing is registered until init is called.
     */
    public DynamicRedisRegistrar(
            FrameworkRedisConfigProperties frameworkRedisConfigProperties,
            ConfigurableApplicationContext configurableApplicationContext) {
        this.frameworkRedisConfigProperties = frameworkRedisConfigProperties;
        this.configurableApplicationContext = configurableApplicationContext;
    }
}
