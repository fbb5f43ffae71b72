/*
 * Opens the forum detail screen for a tapped list row. It copies the post's fields from the
 * activity's forums list into intent extras.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.bean.ForumsItem;

final class MyForumsItemClickListener implements AdapterView.OnItemClickListener {
	final MyForumsListActivity activity;

	MyForumsItemClickListener(MyForumsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ForumsDetailActivity.class);
		// The row id, not the position, indexes forums, so the adapter's ids must equal list
		// indices. An id out of range throws.
		ForumsItem forumsItem = activity.forums.get((int) id);
		intent.putExtra("forumsId", forumsItem.forumsId);
		intent.putExtra("uid", forumsItem.uid);
		// The title comes from the list activity, not from the post.
		intent.putExtra("title", activity.title);
		intent.putExtra("subject", forumsItem.subject);
		intent.putExtra("content", forumsItem.content);
		intent.putExtra("time", forumsItem.time);
		intent.putExtra("name", forumsItem.name);
		intent.putExtra("replynum", forumsItem.replyNum);
		intent.putExtra("viewnum", forumsItem.viewNum);
		activity.startActivity(intent);
	}
}
