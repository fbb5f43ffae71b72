/*
 * Applies forum-list responses, message 2035, to the activity. The response text in msg.obj is
 * checked, then parsed. arg1 0 replaces the list and adapter. Any other arg1 appends to the
 * existing list, or builds a new adapter if there is none yet. Each 2035 ends by updating the list
 * footer from the current forums.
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

final class MyForumsMessageHandler extends Handler {
	final MyForumsListActivity activity;

	MyForumsMessageHandler(MyForumsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message message) {
		switch(message.what) {
		// This case has no break; it falls into default, which only returns.
		case 2035 :
			activity.loadingLayout.setVisibility(View.GONE);
			String response = (String) message.obj;
			boolean isSuccess = activity.checkResponse(response);
			// onLoadFinished runs before the success check, so the pull-to-refresh state ends on
			// failed responses too.
			MyForumsListActivity.onLoadFinished(activity);
			if (isSuccess) {
				ResponseParser.getInstance();
				ForumsListResult result = ResponseParser.parseForumsList(response);
				// arg1 0 marks a refresh and arg1 1 a load-more, matching what
				// MyForumsRefreshListener passes to requestForums.
				if (message.arg1 == 0) {
					activity.forums = result.forumsList;
					activity.forumAdapter = new ForumsListAdapter(activity.forums, activity.context);
					activity.forumList.setAdapter(activity.forumAdapter);
					if (activity.forums == null || activity.forums.size() == 0) {
						ToastUtil.show(activity.getString(R.string.load_list_empty));
					}
				} else {
					ArrayList<ForumsItem> addForums = result.forumsList;
					// A load-more that arrives before any first page has set forums or the adapter
					// starts a new list rather than appending.
					if (activity.forums != null && activity.forumAdapter != null) {
						activity.forums.addAll(addForums);
						activity.forumAdapter.setData(activity.forums);
						activity.forumAdapter.notifyDataSetChanged();
					} else {
						activity.forums = addForums;
						activity.forumAdapter = new ForumsListAdapter(activity.forums, activity.context);
						activity.forumList.setAdapter(activity.forumAdapter);
					}

					// The empty-page toast checks only the new page, so appending 0 items to 20
					// existing ones still shows it.
					if (addForums == null || addForums.size() == 0) {
						ToastUtil.show(activity.getString(R.string.add_list_empty));
					}
				}
			}

			// The footer is updated after failures as well, from whatever forums held before.
			activity.forumList.setFooterVisibility(activity.forums);
		default:
			return;
		}
	}
}
