/*
 * Responses arrive from the network or from the cache posted by NewsListRefreshListener. Each
 * response is checked and the refresh state ended; a valid response is then parsed. arg1 0
 * replaces newsList and builds a new adapter; any other arg1 appends. The footer is updated after
 * every 2009.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.result.NewsEntity;
import com.veldalin.weixiao5412.view.adapter.NewsAdapter;

import java.util.ArrayList;

/**
 * Handles news list responses, message 2009 from the service or the offline cache.
 */
final class NewsListMessageHandler extends Handler {
	final NewsListActivity activity;

	NewsListMessageHandler(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message message) {
		// dispatchMessage is overridden without calling super, so any message other than 2009 is
		// dropped, its callbacks included.
		if (message.what == 2009) {
			activity.loadingLayout.setVisibility(View.GONE);
			String response = (String) message.obj;
			boolean success = activity.checkResponse(response);
			// The load-complete call comes before the success check, so the refresh indicator
			// stops on failure too.
			NewsListActivity.onLoadComplete(activity);
			if (!success) { // 加载失败
				activity.newsListView
						.setFooterVisibility(activity.newsList);
			} else {
				// 解析数据
				ResponseParser.getInstance();
				ArrayList<NewsEntity> result = ResponseParser
						.parseNewsList(response);
				// arg1 0 comes from onRefresh and 1 from onLoadMore, for both network and cached
				// responses.
				if (message.arg1 == 0) { // 下拉刷新
					activity.newsList = result;
					activity.adapter = new NewsAdapter(activity.newsList,
							activity.context);
					activity.newsListView.setAdapter(activity.adapter);
					if (activity.newsList == null
							|| activity.newsList.size() == 0)
						ToastUtil.show(activity.getString(R.string.load_list_empty)); // 无记录
				} else {
					// If no first page has been shown yet, the appended page becomes the whole
					// list.
					if (activity.newsList != null && activity.adapter != null) {
						activity.newsList.addAll(result);
						activity.adapter.setData(activity.newsList);
						activity.adapter.notifyDataSetChanged();
					} else {
						activity.newsList = result;
						activity.adapter = new NewsAdapter(
								activity.newsList, activity.context);
						activity.newsListView.setAdapter(activity.adapter);
					}
					// The empty toast looks only at the new page, so it also shows when a
					// load-more returns nothing after earlier pages.
					if (result == null || result.size() == 0)
						ToastUtil.show(activity.getString(R.string.add_list_empty));
				}
				activity.newsListView
						.setFooterVisibility(activity.newsList);
			}
		}
	}

}
