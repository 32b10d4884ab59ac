/*
 * Groups a bean name, the bean object and a primary flag. It does not extend AbstractBean, so
 * toString is the default Object form.
 */
package com.neusoft.bsh.boot.common.model;

public class BeanDefinitionModel {
    /**
     * bean的名称
     */
    private String beanName;
    /**
     * bean对象
     */
    private Object bean;

    /**
     * 是否首选
     */
    private boolean primary;


    /**
     * Leaves the name and bean null and primary false; fill them with the chained setters.
     */
    public BeanDefinitionModel() {
    }

    /**
     * primary stays false here; use the three-argument constructor or setPrimary to mark it.
     */
    public BeanDefinitionModel(String beanName, Object bean) {
        this.beanName = beanName;
        this.bean = bean;
    }

    public String getBeanName() {
        return beanName;
    }

    public Object getBean() {
        return bean;
    }

    public boolean isPrimary() {
        return primary;
    }

    public BeanDefinitionModel setBeanName(String beanName) {
        this.beanName = beanName;
        return this;
    }

    public BeanDefinitionModel setBean(Object bean) {
        this.bean = bean;
        return this;
    }

    public BeanDefinitionModel setPrimary(boolean primary) {
        this.primary = primary;
        return this;
    }

    public BeanDefinitionModel(String beanName, Object bean, boolean primary) {
        this.beanName = beanName;
        this.bean = bean;
        this.primary = primary;
    }
}
