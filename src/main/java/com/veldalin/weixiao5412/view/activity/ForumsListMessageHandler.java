/*
 * Processes message 2035, a forum list response carried in obj. It hides the loading view and ends
 * the refresh. On success it parses a result that holds the user's send and reply counts and a
 * page of posts. The counts go into two text views that ForumsListReceiver later increments. arg1
 * 0 replaces the list and the adapter; any other value appends to the existing list, or starts one
 * if none exists. The footer is then updated from forumsList.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.model.bean.ForumsListResult;
import com.veldalin.weixiao5412.view.adapter.ForumsListAdapter;

import java.util.ArrayList;

final class ForumsListMessageHandler extends Handler {

    final ForumsListActivity activity;

    ForumsListMessageHandler(ForumsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 2035:
                // 请求话题列表的消息
                activity.loadingView.setVisibility(View.GONE);

                String jsonForums = (String) msg.obj;
                boolean success = activity.checkResponse(jsonForums);
                activity.completeRefresh();
                if (success) {
                    // 请求成功
                    ResponseParser.getInstance();
                    ForumsListResult result = ResponseParser
                            .parseForumsList(jsonForums);

                    // The counts are written as plain decimal text because ForumsListReceiver
                    // parses these texts back with Integer.parseInt.
                    activity.sendCountText.setText(""
                            + result.sendCount);
                    activity.replyCountText.setText(""
                            + result.replyCount);

                    if (msg.arg1 == 0) {
                        activity.forumsList = result.forumsList;
                        // 更新界面
                        activity.forumsAdapter = new ForumsListAdapter(
                                activity.forumsList, activity);
                        activity.listView.setAdapter(activity.forumsAdapter);

                        // An empty first page only shows a toast; the empty adapter stays set.
                        if (activity.forumsList == null
                                || activity.forumsList.size() == 0) {
                            ToastUtil.show(activity
                                    .getString(R.string.load_list_empty));
                        }

                    } else {
                        ArrayList<ForumsItem> list = result.forumsList;

                        // A load-more appends in place and reuses the existing adapter.
                        if (activity.forumsList != null
                                && activity.forumsAdapter != null) {
                            activity.forumsList.addAll(list);
                            activity.forumsAdapter.setData(activity.forumsList);
                            activity.forumsAdapter.notifyDataSetChanged();
                        } else {
                            activity.forumsList = list;
                            activity.forumsAdapter = new ForumsListAdapter(
                                    activity.forumsList, activity);
                            activity.listView.setAdapter(activity.forumsAdapter);
                        }

                        // The toast tells the user that no further posts came back.
                        if (list == null || list.size() == 0) {
                            ToastUtil.show(activity
                                    .getString(R.string.add_list_empty));
                        }
                    }
                }

                // This also runs on failure, so the footer reflects whatever list is held.
                activity.listView
                        .setFooterVisibility(activity.forumsList);

                break;

            default:
                break;
        }
    }
}
