package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** An update check ended (UpdateChecker): the update icon follows UpdateStatus. */
final class AboutHandler extends Handler {
    final AboutActivity activity;

    AboutHandler(AboutActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateIconVisibility();
    }
}
