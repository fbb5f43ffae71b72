/*
 * Adapts one DataCallback to both Volley listener interfaces, so each wiki call can pass the same
 * object as its success and error listener.
 */
package com.veldalin.weixiao5412.controller.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.veldalin.weixiao5412.controller.util.DataCallback;

import org.json.JSONObject;

/** Hands a wiki reply to its callback; a failed request gives null. */
final class WikiResponseListener implements Listener<JSONObject>, ErrorListener {
    final DataCallback callback;

    WikiResponseListener(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        callback.onResult(response);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped; callers can tell a failure only by the null.
        callback.onResult(null);
    }
}
