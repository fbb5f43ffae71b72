/*
 * Handles the splash screen's end-of-wait message on the main thread: once the guide has been
 * shown it routes on, otherwise it reveals the paging layout and marks page 0 as current.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.model.account.AccountManager;

/** Message 1 ends the splash: the guide on first run, otherwise the next screen. */
final class SplashHandler extends Handler {
    final SplashScreenActivity activity;

    SplashHandler(SplashScreenActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, and a message that arrives after the activity is destroyed, are
        // dropped, so no screen is started from a dead activity.
        if (msg.what != 1 || activity.destroyed) {
            return;
        }
        if (AccountManager.getInstance().isGuideShown()) {
            activity.routeToNextPage();
        } else {
            activity.scrollLayout.setVisibility(View.VISIBLE);
            SplashScreenActivity.updatePageIndicator(activity, 0);
        }
    }
}
