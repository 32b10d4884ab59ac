/*
 * Current time in epoch milliseconds, read from the system clock.
 */
package com.neusoft.bsh.boot.util;

public class DateUtil {

    public static long getCurrentTimeMilliSeconds() {
        return System.currentTimeMillis();
    }
}
