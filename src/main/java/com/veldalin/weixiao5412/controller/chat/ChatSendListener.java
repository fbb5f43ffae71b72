/*
 * One listener per outgoing message serves all three paths: Volley success and error for text, and
 * UploadCallback for media, whose raw reply string is parsed and fed into the same onResponse.
 */
package com.veldalin.weixiao5412.controller.chat;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.veldalin.weixiao5412.controller.upload.UploadCallback;
import com.veldalin.weixiao5412.model.result.ChatMessage;

import org.json.JSONObject;

/** Sets a sent message to 2 when the server answers state 1, else to 3. */
final class ChatSendListener implements Listener<JSONObject>, ErrorListener, UploadCallback {
    final ChatManager manager;
    final ChatMessage message;

    ChatSendListener(ChatManager manager, ChatMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Only a successful media send carries a url worth keeping; setState then stores it with
        // the new state.
        if (response.optInt("state") == 1 && message.type != 0) {
            message.remoteUrl = response.optString("url");
        }
        // Any state other than 1, including a missing one read as 0, marks the message failed.
        manager.setState(message, response.optInt("state") == 1 ? 2 : 3);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        manager.setState(message, 3);
    }

    @Override
    public final void onSuccess(String reply) {
        try {
            onResponse(new JSONObject(reply));
        } catch (Exception e) {
            onFailure(reply);
        }
    }

    @Override
    public final void onFailure(String error) {
        manager.setState(message, 3);
    }
}
