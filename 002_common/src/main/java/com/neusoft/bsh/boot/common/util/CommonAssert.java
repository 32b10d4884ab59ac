/*
 * Guard checks that throw CommonException with the caller's message when a value fails, and return
 * quietly otherwise, so each check takes one line at the call site.
 */
package com.neusoft.bsh.boot.common.util;

import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.util.NumberUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

public class CommonAssert {

    public static void notNull(@Nullable Object object, String message) {
        if (object == null) {
            throw new CommonException(message);
        }
    }

    public static void notEmpty(String object, String message) {
        if (StringUtils.isEmpty(object)) {
            throw new CommonException(message);
        }
    }

    /**
     * Unlike notEmpty, a whitespace-only string such as "  " fails here too.
     */
    public static void notBlank(String object, String message) {
        if (StringUtils.isBlank(object)) {
            throw new CommonException(message);
        }
    }

    public static void notNullAndNotZero(Number object, String message) {
        if (NumberUtil.isNullOrZero(object)) {
            throw new CommonException(message);
        }
    }

    public static void maxLength(String str, int maxLength, String message) {
        // StringUtils.length counts null as 0, so null passes; the limit is inclusive, so a
        // 10-character string passes maxLength 10.
        if (StringUtils.length(str) > maxLength) {
            throw new CommonException(message);
        }
    }
}
