/*
 * Handles message 2011 with a news article response. On a valid response, it stores the parsed
 * article on the activity and hands it to showContent.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.controller.data.ResponseParser;

final class NewsDetailMessageHandler extends Handler {
	final NewsDetailActivity activity;

	NewsDetailMessageHandler(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message message) {
		switch (message.what) {
		case 2011:
			// The loading view is hidden before the check, so it goes away even when the response
			// is rejected.
			activity.loadingLayout.setVisibility(View.GONE);
			String response = (String) message.obj;
			boolean isSuccess = activity.checkResponse(response);
			// checkResponse alone decides whether parsing runs; a rejected response leaves news
			// unchanged.
			if (isSuccess) {
				activity.news = ResponseParser.getInstance().parseNewsDetail(response);
				NewsDetailActivity.showContent(activity, activity.news);
			}
			break;
		default:
			break;
		}
	}
}
