/*
 * Fills the class list once the network reply arrives. Codes 2007 and 2052 are parsed as a class
 * list and code 2008 as an unregistered class list. In every case the loading layout is hidden
 * first. A passing response then replaces activity.schoolClasses and binds a new ClassListAdapter,
 * with row selection enabled only in mode 4.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.view.adapter.ClassListAdapter;

final class ClassListHandler extends Handler {

	final SetClassActivity activity;

	ClassListHandler(final SetClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(final Message msg) {
		String json = null;

		switch (msg.what) {

		case 2007:
		case 2052:
			activity.loadingLayout.setVisibility(View.GONE);
			json = (String) msg.obj;
			if (activity.checkResponse(json)) {
				// schoolClasses is replaced before the adapter is built. ClassItemClickListener
				// reads this same list, so later taps index into the freshly parsed data.
				activity.schoolClasses = ResponseParser.getInstance().parseClassList(
						json);
				final ClassListAdapter classAdapter = new ClassListAdapter(
						activity.schoolClasses, activity.context);
				classAdapter.setSelectable(activity.mode == 4);
				activity.classListView.setAdapter(classAdapter);
				// An empty list in modes 2 and 3 gets a long tip, since in those modes a tap on a
				// class is the only way on to the next screen.
				if (activity.schoolClasses.size() == 0
						&& (activity.mode == 2 || activity.mode == 3)) {
					ToastUtil.showLong(activity
							.getString(R.string.tip_please_add_class));
				}
			}
			break;

		case 2008:
			activity.loadingLayout.setVisibility(View.GONE);
			json = (String) msg.obj;
			if (activity.checkResponse(json)) {
				activity.schoolClasses = ResponseParser.getInstance()
						.parseUnregisteredClassList(json);
				final ClassListAdapter adapter = new ClassListAdapter(
						activity.schoolClasses, activity.context);
				adapter.setSelectable(activity.mode == 4);
				activity.classListView.setAdapter(adapter);
			}
			break;

		default:
			break;
		}
	}

}
