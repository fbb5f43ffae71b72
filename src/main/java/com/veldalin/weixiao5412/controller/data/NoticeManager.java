package com.veldalin.weixiao5412.controller.data;

import android.app.NotificationManager;
import android.content.Context;

import com.veldalin.weixiao5412.MainApplication;

/** The unread state of school notices and the app's status-bar notifications. */
public final class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /** The notices were read: the notice module loses its badge. */
    public void refreshState() {
        FeatureConfig.getInstance().clearNew("校园公告");
    }

    public void clearNotifications() {
        ((NotificationManager) MainApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
