/*
 * When the contact list for type 3 arrives, hides the loading view, then passes the list to
 * MultiMsgActivity.showContacts with type 3. A null result shows a network or server error toast
 * instead.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

import java.util.List;

final class MultiMsgLoadTypeThreeCallback implements DataCallback {
	final MultiMsgActivity activity;

	MultiMsgLoadTypeThreeCallback(MultiMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {
		// The loading view is hidden first, so it goes away on both success and failure.
		activity.loadingLayout.setVisibility(View.GONE);
		
		if (data != null) {
			List result = (List) data;
			MultiMsgActivity.showContacts(activity, result, 3);
		} else {
			ToastUtil.show(R.string.network_or_server_error);
		}
		
	}
}
