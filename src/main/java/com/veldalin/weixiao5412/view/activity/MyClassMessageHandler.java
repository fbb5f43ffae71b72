/*
 * Turns message 101 into a class-service request on the activity. Every message, 101 included, is
 * then passed to the normal Handler dispatch.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

final class MyClassMessageHandler extends Handler {
	final MyClassActicity activity;

	MyClassMessageHandler(MyClassActicity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch(msg.what) {
		case 101:
			activity.requestClassService();
			break;
		}
		// Calling super keeps callbacks and handleMessage working for messages this switch does
		// not consume.
		super.dispatchMessage(msg);
	}
}
