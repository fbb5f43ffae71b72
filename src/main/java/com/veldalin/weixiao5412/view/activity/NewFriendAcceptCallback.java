/*
 * Receives the result of accepting a friend request. On success, it removes that friend id from
 * the activity's list and broadcasts "ACTION_ACCEPT". Any server message is shown as a toast, and
 * the dialog passed in is closed on every path.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.result.FriendResult;

final class NewFriendAcceptCallback implements DataCallback {
	final NewFriendActivity activity;
	/**
	 * The id of the request being accepted, captured at construction so that request's entry is
	 * the one removed.
	 */
	final long friendId;
	final Dialog dialog;

	NewFriendAcceptCallback(NewFriendActivity activity, long friendId,
			Dialog dialog) {
		this.activity = activity;
		this.friendId = friendId;
		this.dialog = dialog;
	}

	@Override
	public final void onResult(Object data) {
		if (data != null) {
			FriendResult result = (FriendResult) data;
			if (result != null) {
				if (result.success) {
					// Removal and the broadcast happen only when the result reports success.
					NewFriendActivity.removeFriend(activity, friendId);
					
					Intent intent = new Intent("ACTION_ACCEPT");
					activity.sendBroadcast(intent);
				}
				// The server message is shown whether or not the accept succeeded; an empty one
				// shows nothing.
				if (!StringUtil.isEmpty(result.message)) {
					ToastUtil.show(result.message);
				}
			} else {
				ToastUtil.show(activity.getString(R.string.network_or_server_error));
			}

		} else {
			ToastUtil.show(activity.getString(R.string.network_or_server_error));
		}

		// Dismissal is outside every branch, so the dialog closes on success, failure and a null
		// result.
		dialog.dismiss();
	}
}
