/*
 * Processes message 2021, which carries an event list JSON string in obj. It hides the loading
 * view, re-enables the four filter buttons that the refresh listener disables, checks the response
 * and ends the pull-to-refresh state. On success it parses the events. When arg1 is 0 it replaces
 * the list and the adapter; otherwise it appends to the existing list. In every case it finishes
 * by updating the list footer from eventList.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.bean.EventItem;
import com.veldalin.weixiao5412.view.adapter.EventListAdapter;

import java.util.ArrayList;

final class EventListMessageHandler extends Handler {

    final EventListActivity activity;

    EventListMessageHandler(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {

        int what = msg.what;
        switch (what) {
            case 2021:
                // 请求活动列表的消息
                activity.loadingView.setVisibility(View.GONE);

                activity.allButton.setEnabled(true);
                activity.nowButton.setEnabled(true);
                activity.overButton.setEnabled(true);
                activity.mineButton.setEnabled(true);

                // obj can be null: the refresh listener sends null when filterType is outside 0 to
                // 3.
                String jsonEventList = (String) msg.obj;
                boolean success = activity.checkResponse(jsonEventList);
                // completeRefresh runs before success is acted on, so the pull state ends even
                // after a failed response.
                activity.completeRefresh();
                if (success) {
                    // 请求成功,解析数据
                    ResponseParser.getInstance();
                    ArrayList<EventItem> newEvents = ResponseParser
                            .parseEventList(jsonEventList);
                    // arg1 0 is a fresh load that rebuilds the adapter; 1, sent by onLoadMore,
                    // appends to the list.
                    if (msg.arg1 == 0) {
                        activity.eventList = newEvents;
                        // 更新界面
                        activity.eventAdapter = new EventListAdapter(activity.eventList,
                                activity.imageLoader);
                        activity.listView.setAdapter(activity.eventAdapter);

                        if (activity.eventList == null
                                || activity.eventList.size() == 0) {
                            ToastUtil.show(activity
                                    .getString(R.string.load_list_empty));
                        }

                    } else {
                        // When no list or adapter exists yet, for example when a load-more arrives
                        // first, the new page becomes the whole list.
                        if (activity.eventList != null
                                && activity.eventAdapter != null) {
                            activity.eventList.addAll(newEvents);
                            activity.eventAdapter.setData(activity.eventList);
                            activity.eventAdapter.notifyDataSetChanged();
                        } else {
                            activity.eventList = newEvents;
                            activity.eventAdapter = new EventListAdapter(
                                    activity.eventList, activity.imageLoader);
                            activity.listView.setAdapter(activity.eventAdapter);
                        }

                        // The toast tells the user that this page brought no further events.
                        if (newEvents == null || newEvents.size() == 0) {
                            ToastUtil.show(activity
                                    .getString(R.string.add_list_empty));
                        }
                    }
                }

                // This also runs on failure, so the footer reflects whatever list is held.
                activity.listView
                        .setFooterVisibility(activity.eventList);

                break;
            default:
                break;
        }
    }
}
