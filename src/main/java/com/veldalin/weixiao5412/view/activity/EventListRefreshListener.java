/*
 * Drives pull-to-refresh and load-more for the event list. With a network, it asks the activity to
 * request events from an offset: 0 on refresh, or the current list size on load-more, with mode 0
 * or 1. Offline, it reads a cached response by page number for the active filter. It posts that
 * response to the activity's handler as message 2021, with the same mode in arg1, so both paths
 * meet in the handler's list code. In both cases it disables the four filter buttons, and the 2021
 * handler turns them back on.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.controller.data.EventRequestFactory;
import com.veldalin.weixiao5412.controller.util.NetworkUtil;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.PullToRefreshListener;

final class EventListRefreshListener implements
        PullToRefreshListener {

    final EventListActivity activity;

    EventListRefreshListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.start = 0;
            activity.requestEvents(activity.start, 0);
        } else {
            // An offline refresh restarts cache paging at page 0.
            activity.page = 0;
            String jsonStr = null;
            // Filter codes 0 to 3 select cache keys 2, 15, 16 and 17; any other filterType leaves
            // jsonStr null.
            if (activity.filterType == 0) {
                // 全部
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        2);
            } else if (activity.filterType == 1) {
                // 正在
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        15);
            } else if (activity.filterType == 2) {
                // 历史
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        16);
            } else if (activity.filterType == 3) {
                // 我的
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        17);
            }

            // arg1 0 tells the handler to replace the list with this cached page.
            activity.handler
                    .sendMessage(activity.handler
                            .obtainMessage(2021,
                                    0,
                                    0, jsonStr));
        }

        activity.allButton.setEnabled(false);
        activity.nowButton.setEnabled(false);
        activity.overButton.setEnabled(false);
        activity.mineButton.setEnabled(false);
    }

    @Override
    public final void onLoadMore() {
        // 请求网络获取数据
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (activity.eventList != null) {
                // The offset equals the number of events already shown, so with 20 events loaded
                // the next request starts at 20.
                activity.start = activity.eventList.size();
            } else {
                activity.start = 0;
            }
            activity.requestEvents(activity.start,
                    1);
        } else {
            // Offline paging counts pages, not items: after a refresh, the first load-more reads
            // page 1.
            activity.page++;
            String jsonStr = null;
            if (activity.filterType == 0) {
                // 全部
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        2);
            } else if (activity.filterType == 1) {
                // 正在
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        15);
            } else if (activity.filterType == 2) {
                // 历史
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        16);
            } else if (activity.filterType == 3) {
                // 我的
                jsonStr = EventRequestFactory.getInstance().getCachedResponse(activity.page,
                        17);
            }
            // arg1 1 tells the handler to append this cached page.
            activity.handler
                    .sendMessage(activity.handler
                            .obtainMessage(2021,
                                    1, 0,
                                    jsonStr));
        }

        activity.allButton.setEnabled(false);
        activity.nowButton.setEnabled(false);
        activity.overButton.setEnabled(false);
        activity.mineButton.setEnabled(false);
    }
}
