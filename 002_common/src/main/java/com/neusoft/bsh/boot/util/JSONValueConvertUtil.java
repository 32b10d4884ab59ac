package com.neusoft.bsh.boot.util;

import com.alibaba.fastjson2.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts values to and from the strings kept in Redis: a String is kept as it is, anything else
 * as JSON.
 */
public class JSONValueConvertUtil {

    public static String objectToString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        return JSON.toJSONString(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T stringToObject(String value, Class<T> clazz) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        if (String.class.equals(clazz)) {
            return (T) value;
        }
        return JSON.parseObject(value, clazz);
    }

    public static <T> List<T> stringToList(String value, Class<T> clazz) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        return JSON.parseArray(value, clazz);
    }

    /**
     * Converts each element in place, so a null element stays null at its position.
     */
    public static <T> List<T> convertList(List<String> list, Class<T> clazz) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>(list.size());
        for (String item : list) {
            result.add(stringToObject(item, clazz));
        }
        return result;
    }

    public static List<String> toStringList(Collection<Object> values) {
        if (values == null) {
            return null;
        }
        List<String> result = new ArrayList<>(values.size());
        for (Object item : values) {
            result.add(objectToString(item));
        }
        return result;
    }
}
