/*
 * Keeps the splash guide's page indicator in step with the ScrollLayout, passing each newly shown
 * page index to updatePageIndicator.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.view.customview.ScrollLayout;

final class SplashPageListener implements ScrollLayout.PageListener {
    final SplashScreenActivity activity;

    SplashPageListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void page(int now) {
        SplashScreenActivity.updatePageIndicator(activity, now);
    }
}
