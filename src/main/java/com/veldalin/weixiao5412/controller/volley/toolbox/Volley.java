package com.veldalin.weixiao5412.controller.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.veldalin.weixiao5412.controller.volley.RequestQueue;

public final class Volley {
    /** A started queue over HttpURLConnection; replies are not cached. */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
