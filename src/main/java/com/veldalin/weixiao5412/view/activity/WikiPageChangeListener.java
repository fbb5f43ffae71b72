/*
 * Satisfies ViewPager's page-change interface with three empty callbacks, so scrolling, selection
 * and scroll-state changes start no work in the activity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.support.v4.view.ViewPager;

/** Each wiki page loads itself, so tab changes need nothing more. */
final class WikiPageChangeListener implements ViewPager.OnPageChangeListener {
    final WikiActivity activity;

    WikiPageChangeListener(WikiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
