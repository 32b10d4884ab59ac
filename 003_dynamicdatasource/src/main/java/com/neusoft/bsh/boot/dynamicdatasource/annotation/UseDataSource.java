/*
 * Method-level annotation kept at runtime that carries one required string, which reflection on
 * the invoked method can read.
 */
package com.neusoft.bsh.boot.dynamicdatasource.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface UseDataSource {
    String value();
}
