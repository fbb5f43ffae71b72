package com.veldalin.weixiao5412.controller.volley;

/** The app's name for a Volley request. */
public abstract class Request<T> extends com.android.volley.Request<T> {
    protected Request(int method, String url, ErrorListener error) {
        super(method, url, error);
    }
}
