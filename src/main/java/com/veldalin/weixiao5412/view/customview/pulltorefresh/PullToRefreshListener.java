package com.veldalin.weixiao5412.view.customview.pulltorefresh;

/** XListView's requests: the list was pulled down, or its footer asked for more. */
public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
