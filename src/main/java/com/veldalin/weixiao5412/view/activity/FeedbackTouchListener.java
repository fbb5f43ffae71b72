/*
 * Hides the soft keyboard whenever the watched view is touched, and returns false so the view
 * still handles the touch itself.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.MotionEvent;
import android.view.View;

final class FeedbackTouchListener implements View.OnTouchListener {

    final FeedbackActivity activity;

    FeedbackTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BaseActivity.hideKeyboard(activity);
        return false;
    }
}
