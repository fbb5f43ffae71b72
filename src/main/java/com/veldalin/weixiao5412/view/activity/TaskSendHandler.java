/*
 * Handles reply 2029 of sending a task: the progress dialog closes either way, and an accepted
 * reply shows a toast and finishes with RESULT_OK so the task list reloads.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

final class TaskSendHandler extends Handler {
    final TaskSendActivity activity;

    TaskSendHandler(TaskSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2029) {
            activity.loadingDialog.dismiss();
            // A rejected reply leaves the screen open with its input for another try.
            if (activity.checkResponse((String) msg.obj)) {
                ToastUtil.show(R.string.task_send_ok);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
