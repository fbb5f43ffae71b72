package com.veldalin.weixiao5412.view.activity;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

import org.json.JSONObject;

/**
 * Replies of the forgotten-password calls: once the code is sent the code row shows; once the
 * password is reset it hides again and the user logs in with the new password.
 */
final class LoginPasswordListener implements Listener<JSONObject>, ErrorListener {
    final LoginActivity activity;
    final boolean reset;

    LoginPasswordListener(LoginActivity activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void onResponse(JSONObject reply) {
        if (activity.checkResponse(reply.toString())) {
            ToastUtil.show(reply.optString("msg"));
            activity.resetLayout.setVisibility(reset ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.checkResponse(null);
    }
}
