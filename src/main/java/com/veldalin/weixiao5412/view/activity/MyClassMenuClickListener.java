/*
 * Handles taps on the four menu rows of the class screen. Each row opens its own activity with the
 * class id and a title string. Three of them also record a visit through ClassApi.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ClassApi;

final class MyClassMenuClickListener implements View.OnClickListener {
	final MyClassActicity activity;

	MyClassMenuClickListener(MyClassActicity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_class_gg) {
			Intent intent = new Intent(activity, ClassThreadActivity.class);
			intent.putExtra("cid", activity.classId);
			intent.putExtra("title", "班级公告");
			activity.startActivity(intent);
			// The visit is recorded after startActivity, under the same string that was sent as
			// the title.
			ClassApi.recordVisit(activity.classId, "班级公告");
		} else if (id == R.id.ll_class_zy) {
			Intent intent = new Intent(activity, TaskListActivity.class);
			intent.putExtra("cid", activity.classId);
			intent.putExtra("title", "作业");
			activity.startActivity(intent);
			ClassApi.recordVisit(activity.classId, "作业");
		} else if (id == R.id.ll_class_kcb) {
			// The timetable row also passes className and is the only row that records no visit.
			Intent intent = new Intent(activity, ClassTableActivity.class);
			intent.putExtra("cid", activity.classId);
			intent.putExtra("title", "课程表");
			intent.putExtra("className", activity.className);
			activity.startActivity(intent);
		} else if (id == R.id.ll_class_tx) {
			Intent intent = new Intent(activity, ContactsActivity.class);
			intent.putExtra("title", "通讯录");
			intent.putExtra("cid", activity.classId);
			activity.startActivity(intent);
			// This row records its visit under a label different from its title, then refreshes
			// the new-item marks on the class screen.
			ClassApi.recordVisit(activity.classId, "同学");
			activity.refreshNewMarks();
		}
	}
}
