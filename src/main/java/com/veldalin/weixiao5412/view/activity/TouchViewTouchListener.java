/*
 * Does nothing with touches and returns false, so every event passes on to the view's own
 * handling.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchViewTouchListener implements View.OnTouchListener {
    TouchViewTouchListener(TouchView view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
