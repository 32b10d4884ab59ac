/*
 * Injects Redis operation beans into fields annotated with SelectRedis before each bean's
 * initialization callbacks run. For every annotated field it maps the field's declared type and
 * the annotation's redisName to a bean name through RedisBeanNameCreator, which is the same naming
 * RedisAutoConfig uses at registration. It then fetches that bean from SpringContextUtil and sets
 * it on the field reflectively. Beans without annotated fields are returned untouched.
 */
package com.neusoft.bsh.boot.redis.config;

import com.neusoft.bsh.boot.redis.annotation.SelectRedis;
import com.neusoft.bsh.boot.redis.operation.RedisHashOperations;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;
import com.neusoft.bsh.boot.redis.operation.RedisListOperations;
import com.neusoft.bsh.boot.redis.operation.RedisSetOperations;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.redis.operation.RedisZSetOperations;
import com.neusoft.bsh.boot.redis.util.RedisBeanNameCreator;
import com.neusoft.bsh.boot.util.SpringContextUtil;

import java.lang.reflect.Field;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class SelectRedisBeanPostProcessor implements BeanPostProcessor {

    private static final String[] DEAL_BEAN_CLASS_NAME = new String[]{RedisKeyOperations.class.getName(), RedisValueOperations.class.getName(), RedisHashOperations.class.getName(), RedisListOperations.class.getName()};

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Only fields declared directly on the bean's runtime class are scanned. Annotated fields
        // inherited from a superclass are not injected.
        Class<?> cla = bean.getClass();
        Field[] fields = cla.getDeclaredFields();
        for (Field field : fields) {
            //判断该Field是否有被标注注解
            if (field.isAnnotationPresent(SelectRedis.class)) {
                SelectRedis selectRedis = field.getAnnotation(SelectRedis.class);
                // redisName picks which configured entry's operation bean is injected. It must
                // match the redisName that RedisAutoConfig registered for that entry.
                String redisName = selectRedis.redisName();
                String fieldBeanName = "";
                // Matching uses the exact class name of the declared type. A field declared as an
                // implementation class, or as any type other than these six interfaces, matches no
                // branch.
                if (field.getType().getName().equals(RedisValueOperations.class.getName())) {
                    fieldBeanName = RedisBeanNameCreator.getRedisValueOperationBeanName(redisName);
                } else if (field.getType().getName().equals(RedisKeyOperations.class.getName())) {
                    fieldBeanName = RedisBeanNameCreator.getRedisKeyOperationBeanName(redisName);
                } else if (field.getType().getName().equals(RedisHashOperations.class.getName())) {
                    fieldBeanName = RedisBeanNameCreator.getRedisHashOperationBeanName(redisName);
                } else if (field.getType().getName().equals(RedisListOperations.class.getName())) {
                    fieldBeanName = RedisBeanNameCreator.getRedisListOperationBeanName(redisName);
                } else if (field.getType().getName().equals(RedisSetOperations.class.getName())) {
                    fieldBeanName = RedisBeanNameCreator.getRedisSetOperationBeanName(redisName);
                } else if (field.getType().getName().equals(RedisZSetOperations.class.getName())) {
                    fieldBeanName = RedisBeanNameCreator.getRedisZSetOperationBeanName(redisName);
                }
                // The lookup happens during post-processing, so the named bean must already be
                // resolvable from the context at this point.
                Object obj = SpringContextUtil.getBean(fieldBeanName);
                //允许通过反射访问非public字段
                field.setAccessible(true);
                //通过反射将选中的redis操作bean注入到字段中
                try {
                    // A failure to set the field aborts processing of this bean. It is wrapped in
                    // a RuntimeException naming the bean that could not be injected.
                    field.set(bean, obj);
                } catch (Exception e) {
                    throw new RuntimeException("Failed to inject fieldBeanName for " + fieldBeanName, e);
                }
            }
        }
        // The same instance is returned with its annotated fields filled in, so no proxy or
        // replacement object is introduced here.
        return bean;
    }

    private boolean check(Object bean) {
        return bean instanceof RedisKeyOperations || bean instanceof RedisValueOperations || bean instanceof RedisHashOperations || bean instanceof RedisListOperations
                || bean instanceof RedisSetOperations || bean instanceof RedisZSetOperations;
    }

}
