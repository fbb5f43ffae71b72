/*
 * Forwards a click on the title bar's right button to ForumsSendActivity.send, which starts
 * posting.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

final class ForumsSendClickListener implements View.OnClickListener {

    final ForumsSendActivity activity;

    ForumsSendClickListener(ForumsSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 标题栏右侧的发送按钮
        activity.send();
    }
}
