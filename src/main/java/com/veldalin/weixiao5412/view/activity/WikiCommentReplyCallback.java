package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.controller.util.DataCallback;

/** After a reply is posted the comments are loaded again from the first one. */
final class WikiCommentReplyCallback implements DataCallback {
    final WikiCommentActivity activity;

    WikiCommentReplyCallback(WikiCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object data) {
        WikiCommentActivity.hideLoading(activity);
        if (activity.checkResponse(String.valueOf(data))) {
            activity.pageIndex = 0;
            WikiCommentActivity.requestComments(activity, activity.threadId, 0);
        }
    }
}
