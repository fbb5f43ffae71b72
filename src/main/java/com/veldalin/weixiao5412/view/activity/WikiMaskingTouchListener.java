/*
 * Sets the overlay to GONE on the first touch, which hides it and also frees the space it took in
 * the layout.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** A touch on the guide overlay hides it. */
final class WikiMaskingTouchListener implements View.OnTouchListener {
    final WikiActivity activity;
    final LinearLayout masking;

    WikiMaskingTouchListener(WikiActivity activity, LinearLayout masking) {
        this.activity = activity;
        this.masking = masking;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        masking.setVisibility(View.GONE);
        // Returning true consumes the event, so the touch that dismisses the overlay is not also
        // handled by the views beneath it.
        return true;
    }
}
