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

	/**
	 * Each tile opens its screen with the class id as "cid". The visit is recorded after the
	 * screen starts.
	 */
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_class_gg) {
			Intent intent1 = new Intent(activity, ClassThreadActivity.class);
			intent1.putExtra("cid", activity.classId);
			intent1.putExtra("title", "班级公告");
			activity.startActivity(intent1);
			ClassApi.recordVisit(activity.classId, "班级公告");
		} else if (id == R.id.ll_class_zy) {
			Intent intent2 = new Intent(activity, TaskListActivity.class);
			intent2.putExtra("cid", activity.classId);
			intent2.putExtra("title", "作业");
			activity.startActivity(intent2);
			ClassApi.recordVisit(activity.classId, "作业");
		} else if (id == R.id.ll_class_kcb) {
			// The timetable also needs the class name and records no visit.
			Intent intent3 = new Intent(activity, ClassTableActivity.class);
			intent3.putExtra("cid", activity.classId);
			intent3.putExtra("title", "课程表");
			intent3.putExtra("className", activity.className);
			activity.startActivity(intent3);
		} else if (id == R.id.ll_class_tx) {
			Intent intent4 = new Intent(activity, ContactsActivity.class);
			intent4.putExtra("title", "通讯录");
			intent4.putExtra("cid", activity.classId);
			activity.startActivity(intent4);
			// The visit is recorded under "同学", not the screen title. Only this tile refreshes the
			// new marks.
			ClassApi.recordVisit(activity.classId, "同学");
			activity.refreshNewMarks();
		}
	}
}
