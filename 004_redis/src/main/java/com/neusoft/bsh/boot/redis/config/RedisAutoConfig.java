/*
 * Registers Redis beans at runtime through SpringContextUtil, one full set for each entry in the
 * configured Redis list. For each entry it builds Lettuce connection factories from the master and
 * optional slave settings, then RedisTemplate and StringRedisTemplate beans in read-write and
 * read-only variants. It also builds key, value, hash, list, set and zset operation beans that
 * receive both string templates and a RedisKeyHelper shared by all entries. Bean names come from
 * RedisBeanNameCreator using the read mode and the entry's redisName. The first entry in the list
 * is the default: its beans get the default flag, plus a plain "redisTemplate" and a
 * "cacheService".
 */
package com.neusoft.bsh.boot.redis.config;

import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.util.PasswordUtil;
import com.neusoft.bsh.boot.redis.cache.RedisCacheServiceImpl;
import com.neusoft.bsh.boot.redis.helper.RedisKeyHelper;
import com.neusoft.bsh.boot.redis.model.FrameworkRedisConfigProperties;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.redis.operation.impl.RedisHashOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisKeyOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisListOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisSetOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisValueOperationsImpl;
import com.neusoft.bsh.boot.redis.operation.impl.RedisZSetOperationsImpl;
import com.neusoft.bsh.boot.redis.util.RedisBeanNameCreator;
import com.neusoft.bsh.boot.util.SpringContextUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisPassword;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisAutoConfig {

    /**
     * Supplies the entry list that init walks. The whole object is also handed to RedisKeyHelper,
     * so the helper sees every entry, not just one.
     */
    private final FrameworkRedisConfigProperties frameworkRedisConfigProperties;

    public RedisAutoConfig(FrameworkRedisConfigProperties frameworkRedisConfigProperties) {
        this.frameworkRedisConfigProperties = frameworkRedisConfigProperties;
    }

    public void init() {
        // With null properties or an empty list nothing is registered at all, not even
        // redisKeyHelper, so later lookups of these beans will find nothing.
        if (null == frameworkRedisConfigProperties || CollectionUtils.isEmpty(frameworkRedisConfigProperties.getRedisList())) {
            return;
        }
        //注册自定义的RedisKeyHelper
        RedisKeyHelper redisKeyHelper = registerRedisKeyHelper();
        // Counts entries only so the first one can be picked out as the default. For the list [A,
        // B], A is built with isDefaultPattern true and B with false.
        int i = 0;
        for (FrameworkRedisConfigProperties.ReadWriteMode readWriteMode : frameworkRedisConfigProperties.getRedisList()) {
            //是否是默认的规则，如果是的话，注册几个默认值的bean：RedisTemplate、RedisCacheService
            boolean isDefaultPattern = i == 0;

            // Both templates start as null. The read-write one stays null when the entry has no
            // master, and is then passed to every operation bean as null.
            StringRedisTemplate readWriteStringRedisTemplate = null;
            StringRedisTemplate readOnlyStringRedisTemplate = null;

            //读写
            RedisConnectionFactory readWriteRedisConnectionFactory = null;
            // The master section is optional. Without it, no read-write factory, template or plain
            // "redisTemplate" is registered for this entry.
            if (null != readWriteMode.getMaster()) {
                //注册RedisConnectionFactory
                readWriteRedisConnectionFactory = registerRedisConnectionFactory(readWriteMode.getMaster(), RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName(), isDefaultPattern);
                //注册RedisTemplate
                registerRedisTemplate(RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName(), isDefaultPattern, readWriteRedisConnectionFactory);
                // The extra bean named "redisTemplate" is bound to the first entry's master
                // factory. It is registered with false as its flag, whereas the named read-write
                // template for the same entry gets true.
                if (isDefaultPattern) {
                    Map<String, Object> property = new HashMap<>();
                    property.put("connectionFactory", readWriteRedisConnectionFactory);
                    SpringContextUtil.registerBean("redisTemplate", RedisTemplate.class, property, false);
                }
                //注册StringRedisTemplate
                readWriteStringRedisTemplate = registerStringRedisTemplate(RedisBeanNameCreator.READ_WRITE, readWriteMode.getRedisName(), isDefaultPattern, readWriteRedisConnectionFactory);
            }

            //只读
            if (null != readWriteMode.getSlave()) {
                // Slave-side beans always get false as the default flag, so within the first entry
                // only the read-write beans carry it.
                RedisConnectionFactory readOnlyRedisConnectionFactory = registerRedisConnectionFactory(readWriteMode.getSlave(), RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false);
                registerRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, readOnlyRedisConnectionFactory);
                readOnlyStringRedisTemplate = registerStringRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, readOnlyRedisConnectionFactory);
            } else {
                // With no slave, the read-only templates reuse the read-write factory, so reads
                // also go to the master. If the master is also absent, that factory is still null
                // here.
                registerRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, readWriteRedisConnectionFactory);
                readOnlyStringRedisTemplate = registerStringRedisTemplate(RedisBeanNameCreator.READ_ONLY, readWriteMode.getRedisName(), false, readWriteRedisConnectionFactory);
            }

            //注册RedisKeyOperations
            RedisKeyOperations redisKeyOperations = registerRedisKeyOperations(readWriteMode.getRedisName(), isDefaultPattern, readWriteStringRedisTemplate, readOnlyStringRedisTemplate, redisKeyHelper);
            //注册RedisValueOperations
            RedisValueOperations redisValueOperations = registerRedisValueOperations(readWriteMode.getRedisName(), isDefaultPattern, readWriteStringRedisTemplate, readOnlyStringRedisTemplate, redisKeyOperations, redisKeyHelper);
            //注册RedisHashOperations
            registerRedisHashOperations(readWriteMode.getRedisName(), isDefaultPattern, readWriteStringRedisTemplate, readOnlyStringRedisTemplate, redisKeyHelper);
            //注册RedisListOperations
            registerRedisListOperations(readWriteMode.getRedisName(), isDefaultPattern, readWriteStringRedisTemplate, readOnlyStringRedisTemplate, redisKeyHelper);
            //注册RedisSetOperations
            registerRedisSetOperations(readWriteMode.getRedisName(), isDefaultPattern, readWriteStringRedisTemplate, readOnlyStringRedisTemplate, redisKeyHelper);
            //注册RedisZSetOperations
            registerRedisZSetOperations(readWriteMode.getRedisName(), isDefaultPattern, readWriteStringRedisTemplate, readOnlyStringRedisTemplate, redisKeyHelper);
            // Only the first entry gets a cacheService. It is wired to the same key and value
            // operation instances that were just registered for that entry.
            if (isDefaultPattern) {
                registerCacheService(redisKeyOperations, redisValueOperations);
            }
            // Incremented at the end of each pass, so every entry after the first is built with
            // isDefaultPattern false.
            i++;
        }
    }

    /**
     * 注册RedisTemplate
     */
    private String registerRedisTemplate(String readWriteMode, String beanNameSuffix, boolean isDefaultPattern, RedisConnectionFactory redisConnectionFactory) {
        // The name combines the read mode and the entry's redisName, so the read-write and
        // read-only templates of one entry, and those of different entries, get separate names.
        String beanName = RedisBeanNameCreator.getRedisTemplateBeanName(readWriteMode, beanNameSuffix);
        Map<String, Object> property = new HashMap<>();
        property.put("connectionFactory", redisConnectionFactory);
        // The template receives its factory as the "connectionFactory" property rather than as a
        // constructor argument. The returned name is not used by init.
        SpringContextUtil.registerBean(beanName, RedisTemplate.class, property, isDefaultPattern);
        return beanName;
    }

    /**
     * 注册StringRedisTemplate
     */
    private StringRedisTemplate registerStringRedisTemplate(String readWriteMode, String beanNameSuffix, boolean isDefaultPattern, RedisConnectionFactory redisConnectionFactory) {
        String beanName = RedisBeanNameCreator.getStringRedisTemplateBeanName(readWriteMode, beanNameSuffix);
        Map<String, Object> property = new HashMap<>();
        property.put("connectionFactory", redisConnectionFactory);
        SpringContextUtil.registerBean(beanName, StringRedisTemplate.class, property, isDefaultPattern);
        // The template is read back from the context and afterPropertiesSet is called on it right
        // away. This way the instance handed to the operation beans later in the same loop pass is
        // already initialised.
        StringRedisTemplate stringRedisTemplate = SpringContextUtil.getBean(beanName, StringRedisTemplate.class);
        stringRedisTemplate.afterPropertiesSet();
        return stringRedisTemplate;
    }

    /**
     * 注册RedisConnectionFactory
     */
    private RedisConnectionFactory registerRedisConnectionFactory(FrameworkRedisConfigProperties.RedisConfig redisConfig, String readWriteMode, String beanNameSuffix, boolean isDefaultPattern) {
        // Both call sites in init check for null before calling, so this exception only covers
        // other callers.
        if (null == redisConfig) {
            throw new CommonException("redis配置为空");
        }
        String realPwd = null;
        // An encrypted password is decrypted only when it is non-blank. Otherwise realPwd stays
        // null, and RedisPassword.of(null) then yields an empty password, so no password is sent.
        if (StringUtils.isNotBlank(redisConfig.getPassword())) {
            realPwd = PasswordUtil.decrypt(redisConfig.getPassword());
        }
        RedisStandaloneConfiguration redisStandaloneConfiguration = new RedisStandaloneConfiguration();
        redisStandaloneConfiguration.setHostName(redisConfig.getHostName());
        redisStandaloneConfiguration.setPort(redisConfig.getPort());
        redisStandaloneConfiguration.setDatabase(redisConfig.getDatabase());
        // Host, port and database are copied as given, with no defaults or range checks applied
        // here.
        redisStandaloneConfiguration.setPassword(RedisPassword.of(realPwd));
        String beanName = RedisBeanNameCreator.getRedisConnectionFactoryBeanName(readWriteMode, beanNameSuffix);
        // The Lettuce factory gets no property map and takes the standalone configuration as a
        // constructor argument. It is then looked up again through the RedisConnectionFactory
        // interface type.
        SpringContextUtil.registerBean(beanName, LettuceConnectionFactory.class, null, isDefaultPattern, redisStandaloneConfiguration);
        return SpringContextUtil.getBean(beanName, RedisConnectionFactory.class);
    }

    /**
     * 注册RedisKeyOperations
     */
    private RedisKeyOperations registerRedisKeyOperations(String beanNameSuffix, boolean isDefaultPattern, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisKeyOperationBeanName(beanNameSuffix);
        // The key operations get both string templates (either may be null) and the shared key
        // helper as constructor arguments. The bean is returned because the value operations and
        // cacheService need this instance.
        SpringContextUtil.registerBean(beanName, RedisKeyOperationsImpl.class, null, isDefaultPattern, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
        return SpringContextUtil.getBean(beanName, RedisKeyOperations.class);
    }

    /**
     * 注册RedisValueOperations
     */
    private RedisValueOperations registerRedisValueOperations(String beanNameSuffix, boolean isDefaultPattern, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyOperations redisKeyOperations, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisValueOperationBeanName(beanNameSuffix);
        // Unlike the other operation beans, this one also takes the key operations as a
        // dependency, which fixes the build order inside init.
        SpringContextUtil.registerBean(beanName, RedisValueOperationsImpl.class, null, isDefaultPattern, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyOperations, redisKeyHelper);
        return SpringContextUtil.getBean(beanName, RedisValueOperations.class);
    }

    /**
     * 注册RedisHashOperations
     */
    private void registerRedisHashOperations(String beanNameSuffix, boolean isDefaultPattern, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisHashOperationBeanName(beanNameSuffix);
        // Nothing is returned, because no later step in init needs the hash operations.
        SpringContextUtil.registerBean(beanName, RedisHashOperationsImpl.class, null, isDefaultPattern, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
    }

    /**
     * 注册RedisListOperations
     */
    private void registerRedisListOperations(String beanNameSuffix, boolean isDefaultPattern, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisListOperationBeanName(beanNameSuffix);
        // Same constructor arguments as the hash operations. Only the bean name differs.
        SpringContextUtil.registerBean(beanName, RedisListOperationsImpl.class, null, isDefaultPattern, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
    }

    /**
     * 注册RedisSetOperations
     */
    private void registerRedisSetOperations(String beanNameSuffix, boolean isDefaultPattern, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisSetOperationBeanName(beanNameSuffix);
        // Registered for every entry with that entry's redisName as the bean-name suffix.
        SpringContextUtil.registerBean(beanName, RedisSetOperationsImpl.class, null, isDefaultPattern, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
    }

    /**
     * 注册RedisZSetOperations
     */
    private void registerRedisZSetOperations(String beanNameSuffix, boolean isDefaultPattern, StringRedisTemplate stringRedisTemplateReadWrite, StringRedisTemplate stringRedisTemplateReadOnly, RedisKeyHelper redisKeyHelper) {
        String beanName = RedisBeanNameCreator.getRedisZSetOperationBeanName(beanNameSuffix);
        // The last operation bean built for an entry. Nothing inside init depends on it.
        SpringContextUtil.registerBean(beanName, RedisZSetOperationsImpl.class, null, isDefaultPattern, stringRedisTemplateReadWrite, stringRedisTemplateReadOnly, redisKeyHelper);
    }

    /**
     * 注册CacheService
     */
    private void registerCacheService(RedisKeyOperations redisKeyOperations, RedisValueOperations redisValueOperations) {
        // The fixed name and the hard-coded true flag apply only because init calls this once, for
        // the first entry.
        SpringContextUtil.registerBean("cacheService", RedisCacheServiceImpl.class, null, true, redisKeyOperations, redisValueOperations);
    }

    /**
     * 注册RedisKeyHelper
     */
    private RedisKeyHelper registerRedisKeyHelper() {
        // Registered once, before the loop, under the fixed name "redisKeyHelper". The looked-up
        // instance is then shared by every entry's operation beans.
        SpringContextUtil.registerBean("redisKeyHelper", RedisKeyHelper.class, null, true, frameworkRedisConfigProperties);
        return SpringContextUtil.getBean("redisKeyHelper", RedisKeyHelper.class);
    }
}
