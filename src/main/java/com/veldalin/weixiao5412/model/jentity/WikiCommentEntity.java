/*
 * Wiki comment whose fields are read once from a JSON object and never changed; list turns the
 * "list" array of a reply into comments, in array order.
 */
package com.veldalin.weixiao5412.model.jentity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 维基评论. The message may start with the quoted comment it answers ("[quote]..[/quote]"). */
public final class WikiCommentEntity {
    private final String pid, uid, username, message, dateline;

    public WikiCommentEntity(JSONObject o) {
        // Missing keys become empty strings through optString.
        pid = o.optString("pid");
        uid = o.optString("uid");
        username = o.optString("username");
        message = o.optString("message");
        // dateline defaults to "0" when absent, so callers that parse it as a number still get a
        // value.
        dateline = o.optString("dateline", "0");
    }

    /** The comments under "list" of a reply. */
    public static List<WikiCommentEntity> list(JSONObject reply) {
        List<WikiCommentEntity> comments = new ArrayList<>();
        JSONArray list = reply.optJSONArray("list");
        // A missing or non-array "list" gives an empty list rather than an error.
        for (int i = 0; list != null && i < list.length(); i++) {
            // An element that is not an object gives null from optJSONObject, and the constructor
            // then throws NullPointerException.
            comments.add(new WikiCommentEntity(list.optJSONObject(i)));
        }
        return comments;
    }

    public String getPid() {
        return pid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getDateline() {
        return dateline;
    }
}
