/*
 * Opens the detail screen of the tapped task, passing its id and title from the activity's tasks
 * list.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TaskListItemClickListener implements AdapterView.OnItemClickListener {
    final TaskListActivity activity;

    TaskListItemClickListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, TaskDetailActivity.class);
        // position indexes tasks directly, which matches because showTasks builds one row per task
        // in the same order.
        intent.putExtra("tid", activity.tasks.get(position).id);
        intent.putExtra("title", activity.tasks.get(position).title);
        activity.startActivity(intent);
    }
}
