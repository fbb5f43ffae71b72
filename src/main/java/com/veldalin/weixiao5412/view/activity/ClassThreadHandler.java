/*
 * Passes message 2045's JSON text to ClassThreadActivity.showThreads; a parse error is printed and
 * dropped, leaving the list empty with its loading view already hidden.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

final class ClassThreadHandler extends Handler {
    final ClassThreadActivity activity;

    ClassThreadHandler(ClassThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2045) {
            try {
                ClassThreadActivity.showThreads(activity, (String) msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
