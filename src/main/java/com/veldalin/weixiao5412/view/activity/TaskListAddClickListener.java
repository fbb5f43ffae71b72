/*
 * Starts TaskSendActivity for the list's current class with request code 1; on RESULT_OK
 * TaskListActivity reloads the list.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

final class TaskListAddClickListener implements View.OnClickListener {
    final TaskListActivity activity;

    TaskListAddClickListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TaskSendActivity.class);
        intent.putExtra("cid", activity.classId);
        activity.startActivityForResult(intent, 1);
    }
}
