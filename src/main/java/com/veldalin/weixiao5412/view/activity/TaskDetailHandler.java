/*
 * Passes message 2033, the task-detail reply string, to TaskDetailActivity.showDetail; other codes
 * are ignored.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

final class TaskDetailHandler extends Handler {
    final TaskDetailActivity activity;

    TaskDetailHandler(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2033) {
            try {
                TaskDetailActivity.showDetail(activity, (String) msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
