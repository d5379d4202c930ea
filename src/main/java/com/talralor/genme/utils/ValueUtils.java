/*
 * Null-tolerant helpers that turn boxed numbers and strings into primitive values or comparisons,
 * falling back to defaults.
 */
package com.talralor.genme.utils;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class ValueUtils {

    public static int getIntOrDefault(Integer num, int def) {
        return num == null ? def : num;
    }

    public static long getLongOrZero(Long val) {
        return val == null ? 0 : val;
    }

    public static boolean equalsNonEmpty(String s1, String s2) {
        // Two strings that are both null or empty count as not equal.
        return !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && s1.equals(s2);
    }

    public static int parseIntOrDefault(String s, int def) {
        // Null or empty input returns def without parsing, and "12x" with default 5 also returns
        // 5.
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        int result;
        try {
            result = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            result = def;
        }
        return result;
    }
}
