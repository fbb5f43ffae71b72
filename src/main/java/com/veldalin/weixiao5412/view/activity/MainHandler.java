package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Replies addressed to the home screen: the menu is shown again. */
final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.adapter.refresh();
    }
}
