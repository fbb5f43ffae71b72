package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.model.jentity.WikiCommentEntity;
import com.veldalin.weixiao5412.model.jentity.WikiPostEntity;
import com.veldalin.weixiao5412.model.jentity.WikiThreadEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page of comments: offset 0 replaces the list, a later offset appends to it.
 */
final class WikiCommentLoadCallback implements DataCallback {
    final WikiCommentActivity activity;

    WikiCommentLoadCallback(WikiCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object data) {
        WikiCommentActivity.hideLoading(activity);
        WikiCommentActivity.stopListLoading(activity);
        if (!activity.checkResponse(String.valueOf(data))) {
            // Nothing was received, so the next load more asks for the same offset again.
            activity.comments = new ArrayList<WikiCommentEntity>();
            return;
        }
        JSONObject reply = (JSONObject) data;
        // comments holds only the page just received: onLoadMore adds its size to the offset.
        activity.comments = WikiCommentEntity.list(reply);
        List<WikiCommentEntity> all = new ArrayList<WikiCommentEntity>();
        for (int i = 0; activity.pageIndex > 0 && i < activity.adapter.getCount(); i++) {
            all.add((WikiCommentEntity) activity.adapter.getItem(i));
        }
        all.addAll(activity.comments);
        activity.adapter.setComments(all);
        if (reply.optJSONObject("thread") != null) {
            activity.wikiThread = new WikiThreadEntity(reply.optJSONObject("thread"));
            activity.commentCountView.setText(activity.wikiThread.replies);
            // the counts may have changed since the list that opened this thread was loaded
            activity.likes = activity.wikiThread.likes;
            activity.nohelp = activity.wikiThread.nohelp;
            activity.thsView.setText("感谢 " + activity.likes);
            activity.nohelpView.setText("没有帮助 " + activity.nohelp);
        }
        if (reply.optJSONObject("post") != null) {
            activity.wikiPost = new WikiPostEntity(reply.optJSONObject("post"));
        }
    }
}
