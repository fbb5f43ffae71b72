/*
 * Serves as both the success and the error listener of one Volley request, turning its JSON reply
 * into what the FriendController caller expects for its kind. RESULT replies give a FriendResult
 * even when state is not 1. CONTACTS and REQUESTS give a list of entities, or null when state is
 * not 1, the list is absent or the request failed.
 */
package com.veldalin.weixiao5412.controller.data;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;
import com.veldalin.weixiao5412.model.jentity.NewFriendEntity;
import com.veldalin.weixiao5412.model.result.FriendResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Parses a Friend reply ({"state","msg","list":[{uid,name,avatar,note}]}) for its callback. */
final class FriendResponseListener implements Listener<JSONObject>, ErrorListener {
    /**
     * kind picks how onResponse reads the reply: CONTACTS and REQUESTS share the list path, while
     * RESULT skips it.
     */
    static final int CONTACTS = 0;
    static final int REQUESTS = 1;
    static final int RESULT = 2;
    final int kind;
    final DataCallback callback;

    FriendResponseListener(int kind, DataCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // A result reply never gives null: a state other than 1 gives success false along with the
        // server's msg.
        if (kind == RESULT) {
            FriendResult result = new FriendResult();
            result.success = response.optInt("state") == 1;
            result.message = response.optString("msg");
            callback.onResult(result);
            return;
        }
        JSONArray list = response.optJSONArray("list");
        // An empty "list" array still gives an empty list; only a missing list or a state other
        // than 1 gives null.
        if (response.optInt("state") != 1 || list == null) {
            callback.onResult(null);
            return;
        }
        ArrayList<ContactPersonEntity> result = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            // REQUESTS rows also carry the request note, but the list is typed by
            // ContactPersonEntity, so callers cast its elements to NewFriendEntity.
            result.add(kind == REQUESTS
                    ? new NewFriendEntity(o.optLong("uid"), o.optString("name"), o.optString("avatar"), o.optString("note"))
                    : new ContactPersonEntity(o.optLong("uid"), o.optString("name"), o.optString("avatar")));
        }
        callback.onResult(result);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Network and HTTP errors give null for every kind, RESULT included, unlike a reply whose
        // state is not 1.
        callback.onResult(null);
    }
}
