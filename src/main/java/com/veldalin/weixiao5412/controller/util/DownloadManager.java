package com.veldalin.weixiao5412.controller.util;

import android.content.Context;

/** The home screen's start-up update check (not android.app.DownloadManager). */
public final class DownloadManager {

    private final Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    /** false: check quietly, the user only hears of a new version */
    public void start(boolean showResult) {
        new UpdateChecker(context).checkUpdate(showResult);
    }
}
