/*
 * Forwards message 2031, the task-list reply string, to TaskListActivity.showTasks and ignores
 * every other code.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

final class TaskListHandler extends Handler {
    final TaskListActivity activity;

    TaskListHandler(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2031) {
            TaskListActivity.showTasks(activity, (String) msg.obj);
        }
    }
}
