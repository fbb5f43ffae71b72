/*
 * Opens NewsDetailActivity for a tapped news row. The article's id, title and time go as extras,
 * plus the list screen's title.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.result.NewsEntity;

final class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;

	NewsListItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		// The row id, not the position, indexes newsList, so ids must equal list indices.
		NewsEntity newsEntity = activity.newsList.get((int) id);
		// The id is sent as a string; a numeric newsId of 15 becomes "15".
		intent.putExtra("newsId", newsEntity.newsId + "");
		intent.putExtra("newstitle", newsEntity.title);
		intent.putExtra("newstime", newsEntity.time);
		intent.putExtra("title", activity.title); // 标题
		activity.startActivity(intent);
	}
}
