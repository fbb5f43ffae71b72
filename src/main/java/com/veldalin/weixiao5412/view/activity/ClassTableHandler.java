/*
 * Receives the NetWorkService reply for ClassTableActivity and passes message 2043's JSON text to
 * showTable; other message codes are ignored.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

final class ClassTableHandler extends Handler {
    final ClassTableActivity activity;

    ClassTableHandler(ClassTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2043) {
            ClassTableActivity.showTable(activity, (String) msg.obj);
        }
    }
}
