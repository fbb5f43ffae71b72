/*
 * On the send button it hides the soft keyboard first, then calls TaskSendActivity.sendTask to
 * submit the task.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

final class TaskSendClickListener implements View.OnClickListener {
    final TaskSendActivity activity;

    TaskSendClickListener(TaskSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.hideKeyboard(activity);
        TaskSendActivity.sendTask(activity);
    }
}
