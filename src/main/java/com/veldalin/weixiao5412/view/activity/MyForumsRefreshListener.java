/*
 * Drives forum-list loading from pull-to-refresh events through
 * MyForumsListActivity.requestForums. Refresh restarts at offset 0; load-more asks for the items
 * after those already held.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.view.customview.pulltorefresh.PullToRefreshListener;

final class MyForumsRefreshListener implements PullToRefreshListener {
	final MyForumsListActivity activity;

	MyForumsRefreshListener(MyForumsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		// Both counters are reset, so a following load-more starts from the first page again.
		activity.page = 0;
		activity.pageNumber = 0;
		MyForumsListActivity.requestForums(activity, activity.page, 0);
	}

	@Override
	public final void onLoadMore() {
		if (activity.forums != null) {
			// page is an item offset, not a page count: with 20 forums loaded the next request
			// starts at 20.
			activity.page = activity.forums.size();
		} else {
			activity.page = 0;
		}

		activity.pageNumber++;
		MyForumsListActivity.requestForums(activity, activity.page, 1);
	}
}
