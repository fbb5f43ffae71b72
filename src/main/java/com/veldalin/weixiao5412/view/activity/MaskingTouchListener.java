/*
 * Hides the overlay view as soon as any touch reaches it, whatever the action.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** A touch on the one-time overlay hides it. */
final class MaskingTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    final ImageView masking;

    MaskingTouchListener(MainActivity activity, ImageView masking) {
        this.activity = activity;
        this.masking = masking;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        masking.setVisibility(View.GONE);
        // Returning true consumes the event, so the overlay's own touch handling never runs for
        // it.
        return true;
    }
}
