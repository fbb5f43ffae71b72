package com.veldalin.weixiao5412.controller.volley;

import com.android.volley.Response;

/** The app's name for Volley's reply listener. */
public interface Listener<T> extends Response.Listener<T> {
}
