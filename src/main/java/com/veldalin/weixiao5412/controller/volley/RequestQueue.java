package com.veldalin.weixiao5412.controller.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

/** The app's name for Volley's request queue. */
public class RequestQueue extends com.android.volley.RequestQueue {
    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
