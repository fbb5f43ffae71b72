/*
 * Handles message 2041, the response to sending a new post. It closes the progress dialog. If the
 * response checks out, it returns RESULT_OK to the caller, broadcasts action_refresh_send so the
 * forum list reloads, and finishes the screen. On failure the screen stays open.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ForumsSendMessageHandler extends Handler {

    final ForumsSendActivity activity;

    ForumsSendMessageHandler(ForumsSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {

        switch (msg.what) {
            case 2041:
                activity.progressDialog.dismiss();
                String json = (String) msg.obj;
                if (activity.checkResponse(json)) {
                    activity.setResult(Activity.RESULT_OK);
                    // 发送广播,来刷新我的发布列表
                    activity.sendBroadcast(new Intent("action_refresh_send"));

                    activity.finish();
                }
                break;
        }

        // The base dispatch runs afterwards, so the message still reaches any callback or
        // handleMessage.
        super.dispatchMessage(msg);
    }
}
