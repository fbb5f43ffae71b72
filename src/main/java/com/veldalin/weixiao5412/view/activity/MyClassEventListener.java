/*
 * Implements ActivityCallback for MyClassActicity and adds no member beyond the activity
 * reference.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.controller.util.ActivityCallback;

final class MyClassEventListener implements ActivityCallback {
	final MyClassActicity activity;

	MyClassEventListener(MyClassActicity activity) {
		this.activity = activity;
	}
}
