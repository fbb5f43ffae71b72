package com.veldalin.weixiao5412.controller.volley;

public final class VolleyLog {
    public static void debug(String format, Object... args) {
        com.android.volley.VolleyLog.d(format, args);
    }
}
