package com.neusoft.bsh.boot.redis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解，标识redis的beanName
 */
@Documented
@Retention(RetentionPolicy.RUNTIME) //注解会在class字节码文件中存在，在运行时可以通过反射获取到
@Target({ElementType.FIELD}) //定义注解的作用目标**作用范围为字段
public @interface SelectRedis {

    /**
     * redis配置名字
     */
    String redisName() default "";
}
