/*
 * Handles pull-to-refresh and load-more for the forum list. A refresh resets offset and page to 0
 * and requests in mode 0. A load-more advances page and requests in mode 1 from the current list
 * size.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.view.customview.pulltorefresh.PullToRefreshListener;

final class ForumsListRefreshListener implements
        PullToRefreshListener {

    final ForumsListActivity activity;

    ForumsListRefreshListener(ForumsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.start = 0;
        activity.page = 0;
        activity.requestForums(activity.start, 0);
    }

    @Override
    public final void onLoadMore() {

        // 请求网络获取数据
        if (activity.forumsList != null) {
            // With 20 posts loaded, the next request starts at offset 20.
            activity.start = activity.forumsList
                    .size();
        } else {
            activity.start = 0;
        }
        activity.page++;
        activity.requestForums(activity.start,
                1);
    }
}
