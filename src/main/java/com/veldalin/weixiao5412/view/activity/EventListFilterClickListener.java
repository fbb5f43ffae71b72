/*
 * Turns clicks on the event list's four filter buttons into the numeric filter codes 0 to 3, in
 * button order, and passes them to filterEvents. Any other view id falls through to the default
 * branch and does nothing.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

import com.veldalin.weixiao5412.R;

/**
 * 点击过滤某些活动
 */
final class EventListFilterClickListener implements View.OnClickListener {

    final EventListActivity activity;

    EventListFilterClickListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                // 获取全部活动
                activity.filterEvents(0);
                break;
            case R.id.btn_now:
                // 正在进行的
                activity.filterEvents(1);
                break;
            case R.id.btn_over:
                // 历史的
                activity.filterEvents(2);
                break;
            case R.id.btn_mine:
                // 我参与的
                activity.filterEvents(3);
                break;
            default:
                break;
        }
    }
}
