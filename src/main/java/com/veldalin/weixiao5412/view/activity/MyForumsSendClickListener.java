/*
 * Opens ForumsSendActivity from the send button with request code 0. The result comes back to
 * MyForumsListActivity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

final class MyForumsSendClickListener implements View.OnClickListener {
	final MyForumsListActivity activity;

	MyForumsSendClickListener(MyForumsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ForumsSendActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
