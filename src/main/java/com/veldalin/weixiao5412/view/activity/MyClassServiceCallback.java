package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;
import android.view.View;

import com.veldalin.weixiao5412.controller.service.ServiceCallback;

final class MyClassServiceCallback implements ServiceCallback {
	final MyClassActicity activity;

	MyClassServiceCallback(MyClassActicity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceResult(int resultCode, Bundle data) {
		// Null bundles are ignored. Only result 3 hides the loading view, result 107 goes to
		// showClassMembers, and other codes are dropped.
		if (data != null) {
			switch (resultCode) {
			case 3:
				MyClassActicity.showClassInfo(activity, data);
				activity.loadingLayout.setVisibility(View.GONE);
				break;
			case 107:
				MyClassActicity.showClassMembers(activity, data);
				break;
			default:
				break;
			}
		}
	}
}
