/*
 * Installs a new adapter built from the list of pending friend requests once it arrives. It then
 * hides the loading view.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

import java.util.ArrayList;

import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.view.adapter.NewFriendAdapter;

final class NewFriendListCallback implements DataCallback {
	final NewFriendActivity activity;

	NewFriendListCallback(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {
		// A null result changes nothing, so the loading view stays visible and the old list
		// remains.
		if (data != null) {
			activity.friends = (ArrayList) data;
			activity.friendAdapter = new NewFriendAdapter(activity.friends, activity);
			activity.friendList.setAdapter(activity.friendAdapter);
			activity.loadingLayout.setVisibility(View.GONE);
		}
	}
}
