/*
 * Handles pull-to-refresh and load-more for a forum post's replies. A refresh resets offset and
 * page to 0 and requests in mode 0. A load-more requests from the number of replies already held,
 * in mode 1, and advances page.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.view.customview.pulltorefresh.PullToRefreshListener;

final class ForumsDetailRefreshListener implements
        PullToRefreshListener {

    final ForumsDetailActivity activity;

    ForumsDetailRefreshListener(ForumsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {

        activity.start = 0;
        activity.page = 0;
        activity.requestReplies(activity.start, 0);
    }

    @Override
    public final void onLoadMore() {
        // 请求网络获取数据
        if (activity.replies != null) {
            activity.start = activity.replies.size();
        } else {
            activity.start = 0;
        }
        activity.page++;
        activity.requestReplies(activity.start,
                1);
    }
}
