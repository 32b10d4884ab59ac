/*
 * Keeps the application context in a static field and forwards bean lookups and bean registration
 * to it. The container fills the field when it calls setApplicationContext on the registered bean.
 * Every method assumes that has already happened; before it the field is null and each call throws
 * NullPointerException.
 */
package com.neusoft.bsh.boot.util;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Holds the application context for code that is not a bean. Registered as the bean
 * "bsh-boot-SpringContextUtil".
 */
public class SpringContextUtil implements ApplicationContextAware {

    /**
     * Static, so all instances share one reference and the latest context set wins.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringContextUtil.applicationContext = context;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    public static <T> T getBean(String name, Class<T> clazz) {
        return applicationContext.getBean(name, clazz);
    }

    /**
     * Fails unless exactly one bean of the type exists or one of them is primary.
     */
    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }

    /**
     * The map is keyed by bean name.
     */
    public static <T> Map<String, T> getBeansOfType(Class<T> clazz) {
        return applicationContext.getBeansOfType(clazz);
    }

    public static boolean containsBean(String name) {
        return applicationContext.containsBean(name);
    }

    /**
     * Registers a bean definition of beanClass: the property values are set on it and the
     * constructor arguments are passed in order.
     */
    public static void registerBean(String name, Class<?> beanClass, Map<String, Object> propertyValues, boolean primary,
                                    Object... constructorArgs) {
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(beanClass);
        // A null varargs array adds no arguments; otherwise the arguments keep their order.
        if (constructorArgs != null) {
            for (Object arg : constructorArgs) {
                builder.addConstructorArgValue(arg);
            }
        }
        if (propertyValues != null) {
            propertyValues.forEach(builder::addPropertyValue);
        }
        // Primary lets getBean(Class) pick this bean when other beans share its type.
        builder.getRawBeanDefinition().setPrimary(primary);
        // Needs a configurable context whose bean factory is a registry, as Spring's default one
        // is; otherwise the casts throw ClassCastException.
        BeanDefinitionRegistry registry = (BeanDefinitionRegistry) ((ConfigurableApplicationContext) applicationContext).getBeanFactory();
        registry.registerBeanDefinition(name, builder.getBeanDefinition());
    }
}
