package com.neusoft.bsh.boot.util;

public class NumberUtil {

    /**
     * True for null and for any number whose value is zero, such as 0, 0L or 0.0.
     */
    public static boolean isNullOrZero(Number number) {
        return number == null || number.doubleValue() == 0;
    }
}
