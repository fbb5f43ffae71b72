/*
 * Chooses between network and cache when the news list is refreshed or extended. With a network,
 * it calls NewsListActivity.loadNews with an item offset. Without one, it reads a cached response
 * for a page number and posts it as message 2009. Either way, NewsListMessageHandler applies the
 * result.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.controller.data.EventRequestFactory;
import com.veldalin.weixiao5412.controller.util.NetworkUtil;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.PullToRefreshListener;

final class NewsListRefreshListener implements PullToRefreshListener {
	final NewsListActivity activity;

	NewsListRefreshListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		String response = null;
		// Online loads track the item offset in page; offline loads track a page counter in
		// pageNumber. The two are kept apart.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.page = 0;
			NewsListActivity.loadNews(activity, activity.page,
					0);
		} else {
			// arg1 0 in the posted message makes the handler replace the list with the cached page
			// 0.
			activity.pageNumber = 0;
			response = EventRequestFactory.getInstance().getCachedResponse(
					activity.pageNumber, activity.newsType);
			activity.handler
					.sendMessage(activity.handler.obtainMessage(
							2009,
							0,
							0, response));
		}
	}

	@Override
	public final void onLoadMore() {
		String response = null;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (activity.newsList != null) {
				// With 10 items shown, the next online request starts at offset 10.
				activity.page = activity.newsList.size();
			} else {
				activity.page = 0;
			}
			NewsListActivity.loadNews(activity, activity.page,
					1);
		} else {
			// Each offline load-more moves to the next cached page: after a refresh at 0, two
			// load-mores read pages 1 and 2, posted with arg1 1 so they are appended.
			activity.pageNumber++;
			response = EventRequestFactory.getInstance().getCachedResponse(
					activity.pageNumber, activity.newsType);
			activity.handler
					.sendMessage(activity.handler.obtainMessage(
							2009,
							1,
							0, response));
		}
	}
}
