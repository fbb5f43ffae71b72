/*
 * Thin wrappers over android.util.Log at debug, info and error levels; debug accepts any object
 * and logs its String.valueOf text.
 */
package com.veldalin.weixiao5412.controller.util;

import android.util.Log;

public final class LogUtil {

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
