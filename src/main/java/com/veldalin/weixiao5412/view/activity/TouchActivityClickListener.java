/*
 * Forwards each tap on the title bar's save button to the static TouchActivity.saveImage for this
 * activity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

/** The title bar's save button. */
final class TouchActivityClickListener implements View.OnClickListener {
    final TouchActivity activity;

    TouchActivityClickListener(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TouchActivity.saveImage(activity);
    }
}
