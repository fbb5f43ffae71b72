/*
 * Handles a tap in SetClassActivity's class list and acts according to the activity's mode. Modes
 * 0, 1 and 4 return the chosen class to the caller through setResult, each with different extras.
 * Modes 2 and 3 store the class id, name and year in the AccountManager singleton and open the
 * task list or the class table for that class. Every tap ends by finishing the list screen, even
 * when the mode matches none of the branches.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.account.AccountManager;

/**
 * 绑定{@link SetClassActivity#classListView}结点的监听器
 */
final class ClassItemClickListener implements
		AdapterView.OnItemClickListener {

	final SetClassActivity activity;

	ClassItemClickListener(final SetClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// The class is looked up by the adapter row id cast to int, not by position, so the
		// adapter's getItemId must return the index into schoolClasses.
		final Intent intent = new Intent();

		if (activity.mode == 1) {
			intent.putExtra("_class",
					activity.schoolClasses.get((int) id).name);
			intent.putExtra("cid",
					activity.schoolClasses.get((int) id).id);
			activity.setResult(Activity.RESULT_OK, intent);
		} else if (activity.mode == 0) {
			intent.putExtra("start_year",
					activity.schoolClasses.get((int) id).startYear);
			activity.setResult(Activity.RESULT_OK, intent);
		} else if (activity.mode == 4) {
			intent.putExtra("cid",
					activity.schoolClasses.get((int) id).id);
			intent.putExtra("className",
					activity.schoolClasses.get((int) id).name);
			intent.putExtra("year",
					activity.schoolClasses.get((int) id).year);
			// In mode 4 the "_class" extra carries startYear, while in mode 1 the same key carries
			// the class name, so the receiver has to read it according to the mode.
			intent.putExtra("_class",
					activity.schoolClasses.get((int) id).startYear);

			activity.setResult(Activity.RESULT_OK, intent);
		} else if (activity.mode == 2) {
			final Intent request = new Intent(activity,
					TaskListActivity.class);
			final String cid = activity.schoolClasses.get((int) id).id;
			final String className = activity.schoolClasses.get((int) id).name;
			final String year = activity.schoolClasses.get((int) id).year;
			request.putExtra("title", activity.title);
			request.putExtra("cid", cid);
			// AccountManager is updated before the next screen starts, so the shared class id,
			// name and year are already set when that screen runs.
			AccountManager.getInstance().setClassName(className);
			AccountManager.getInstance().setYear(year);
			AccountManager.getInstance().setClassId(cid);
			activity.startActivity(request);
		} else if (activity.mode == 3) {
			final Intent request = new Intent(activity,
					ClassTableActivity.class);
			final String cid = activity.schoolClasses.get((int) id).id;
			final String className = activity.schoolClasses.get((int) id).name;
			final String year = activity.schoolClasses.get((int) id).year;
			request.putExtra("title", activity.title);
			request.putExtra("cid", cid);
			AccountManager.getInstance().setClassName(className);
			AccountManager.getInstance().setYear(year);
			AccountManager.getInstance().setClassId(cid);
			activity.startActivity(request);
		}
		// finish runs after setResult, so the result set above reaches the caller. In modes 2 and
		// 3 the list leaves the back stack, and pressing Back on the new screen skips it.
		activity.finish();
	}
}
