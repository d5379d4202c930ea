/*
 * Turns an expected entry count into a map capacity for a 0.75 load factor, e.g. 12 gives
 * 12/0.75+1 = 17; zero or negative sizes give 16.
 */
package com.talralor.genme.utils;

public class MapUtil {
    public static int getMapCapacity(int size) {
        if (size <= 0) {
            return 16;
        }
        return (int) (size / 0.75F + 1);
    }
}
