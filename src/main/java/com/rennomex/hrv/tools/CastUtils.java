/*
 * Narrows a long to an int only when it fits. For example, 42L gives 42, while 3000000000L throws
 * IllegalArgumentException instead of silently wrapping.
 */
package com.rennomex.hrv.tools;

public class CastUtils {
    public static int longToInt(long value) {
        if(value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(value + "cannot be cast with correct value");
        }
        return (int) value;
    }
}
