package com.veldalin.weixiao5412.view.activity;

import android.view.View;

/** The title bar's OK icon of MultiMsgActivity opens the message dialog. */
final class SendClickListener implements View.OnClickListener {
    final MultiMsgActivity activity;

    SendClickListener(MultiMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MultiMsgActivity.showSendDialog(activity);
    }
}
