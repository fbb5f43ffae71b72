/*
 * Handles the reply to the no-help action: it hides the loading view, and when checkResponse
 * accepts the reply text it stores the returned count and relabels nohelpView.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.controller.util.DataCallback;

import org.json.JSONObject;

/** Shows the thread's "no help" count the server keeps. */
final class WikiCommentNohelpCallback implements DataCallback {
    final WikiCommentActivity activity;

    WikiCommentNohelpCallback(WikiCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object data) {
        WikiCommentActivity.hideLoading(activity);
        if (activity.checkResponse(String.valueOf(data))) {
            // A reply without a "nohelp" field keeps the earlier count.
            activity.nohelp = ((JSONObject) data).optString("nohelp", activity.nohelp);
            activity.nohelpView.setText("没有帮助 " + activity.nohelp);
        }
    }
}
