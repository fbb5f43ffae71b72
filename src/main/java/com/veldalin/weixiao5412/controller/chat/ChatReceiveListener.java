package com.veldalin.weixiao5412.controller.chat;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Hands the polled messages to ChatManager; a failed poll waits for the next one. */
final class ChatReceiveListener implements Listener<JSONObject>, ErrorListener {
    final ChatManager manager;

    ChatReceiveListener(ChatManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(JSONObject response) {
        manager.onReceived(response.optJSONArray("list"));
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
