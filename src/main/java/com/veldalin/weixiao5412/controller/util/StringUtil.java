package com.veldalin.weixiao5412.controller.util;

public final class StringUtil {

    /** true for null or "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
