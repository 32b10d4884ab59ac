/*
 * Turns a byte count into short text using binary units of 1024, with two decimals rounded half up
 * above the byte range.
 */
package com.neusoft.bsh.boot.common.util;

import java.math.BigDecimal;

public class FormatterUtil {

    private static final long UNIT = 1024L;
    private static final long ONE_K = UNIT;
    private static final long ONE_M = UNIT * UNIT;
    private static final long ONE_G = UNIT * UNIT * UNIT;

    private static final BigDecimal ONE_K_BIG_DECIMAL = BigDecimal.valueOf(ONE_K);
    private static final BigDecimal ONE_M_BIG_DECIMAL = BigDecimal.valueOf(ONE_M);
    private static final BigDecimal ONE_G_BIG_DECIMAL = BigDecimal.valueOf(ONE_G);

    public static String fileSizeFormat(long size) {
        // Bounds are inclusive, so 1024 prints "1024b" and 1048576 prints "1024.00Kb"; negative
        // sizes also land here.
        if (size <= ONE_K) {
            return size + "b";
        } else if (size <= ONE_M) {
            // Example: 1536 / 1024 = 1.5, printed at scale 2 as "1.50Kb".
            return BigDecimal.valueOf(size).divide(ONE_K_BIG_DECIMAL, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "Kb";
        } else if (size <= ONE_G) {
            return BigDecimal.valueOf(size).divide(ONE_M_BIG_DECIMAL, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "Mb";
        } else {
            return BigDecimal.valueOf(size).divide(ONE_G_BIG_DECIMAL, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "Gb";
        }
    }

}
