/*
 * Handles the reply to the thanks action on a thread: the loading view is hidden first, and an
 * accepted reply updates likes and the thanks label.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.controller.util.DataCallback;

import org.json.JSONObject;

/** Shows the thread's "thanks" count the server keeps. */
final class WikiCommentLikeCallback implements DataCallback {
    final WikiCommentActivity activity;
    final String threadId;

    WikiCommentLikeCallback(WikiCommentActivity activity, String threadId) {
        this.activity = activity;
        this.threadId = threadId;
    }

    @Override
    public final void onResult(Object data) {
        WikiCommentActivity.hideLoading(activity);
        if (activity.checkResponse(String.valueOf(data))) {
            // A reply without "likes" keeps the previous count; the cast needs data to be a
            // JSONObject once checkResponse accepts its text.
            activity.likes = ((JSONObject) data).optString("likes", activity.likes);
            activity.thsView.setText("感谢 " + activity.likes);
        }
    }
}
