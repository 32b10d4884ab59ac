package com.neusoft.bsh.boot.util;

import org.springframework.beans.BeanUtils;

public class BeanCopyUtils {

    /**
     * A new targetClass instance holding the source's same-named properties, except the ignored
     * ones. A null source gives null.
     */
    public static <T> T copyObject(Object source, Class<T> targetClass, String[] ignoreProperties) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target, ignoreProperties);
        return target;
    }
}
