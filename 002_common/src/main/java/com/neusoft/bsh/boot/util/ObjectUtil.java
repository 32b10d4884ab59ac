/*
 * Sets a field by name through reflection, reaching private and inherited fields. Throws
 * CommonException when no such field exists.
 */
package com.neusoft.bsh.boot.util;

import com.neusoft.bsh.boot.common.exception.CommonException;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

public class ObjectUtil {

    /**
     * Sets the named field of target, looking in its superclasses too.
     */
    public static void setValue(Object target, String fieldName, Object value) {
        // Searches the class and then its superclasses. A null target fails here.
        Field field = ReflectionUtils.findField(target.getClass(), fieldName);
        if (field == null) {
            throw new CommonException("field not found. with fieldName=" + fieldName + ", class=" + target.getClass().getName());
        }
        // Needed so that private fields can be written.
        ReflectionUtils.makeAccessible(field);
        ReflectionUtils.setField(field, target, value);
    }
}
