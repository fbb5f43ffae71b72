/*
 * Turns raw touches into a pan or pinch on imageMatrix: each gesture copies the matrix into
 * savedMatrix and every move recomputes from that copy, so changes never pile up frame by frame.
 * The matrix is reapplied to the image view after every event.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.MotionEvent;
import android.view.View;

/** One finger drags, two fingers zoom (touchMode 1 and 2); on release the scale is checked. */
final class TouchActivityTouchListener implements View.OnTouchListener {
    final TouchActivity activity;

    TouchActivityTouchListener(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.savedMatrix.set(activity.imageMatrix);
                activity.startPoint.set(event.getX(), event.getY());
                activity.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activity.oldDist = TouchActivity.spacing(event);
                // Only when spacing reports more than 10 does a zoom start, which also keeps
                // oldDist from being a tiny divisor below.
                if (activity.oldDist > 10f) {
                    activity.savedMatrix.set(activity.imageMatrix);
                    TouchActivity.midPoint(activity.midPoint, event);
                    activity.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.touchMode == 1) {
                    // Translation is measured from the down point against savedMatrix, e.g. a move
                    // from (100,100) to (130,90) shifts the image by (30,-10).
                    activity.imageMatrix.set(activity.savedMatrix);
                    activity.imageMatrix.postTranslate(event.getX() - activity.startPoint.x, event.getY() - activity.startPoint.y);
                } else if (activity.touchMode == 2 && event.getPointerCount() > 1) {
                    // Scale is current spacing over starting spacing, e.g. fingers going from 200
                    // to 300 apart zoom by 1.5 around the midpoint fixed at pointer down; moves
                    // with one pointer left are skipped.
                    float scale = TouchActivity.spacing(event) / activity.oldDist;
                    activity.imageMatrix.set(activity.savedMatrix);
                    activity.imageMatrix.postScale(scale, scale, activity.midPoint.x, activity.midPoint.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger lifting ends the gesture and lets checkScale correct the scale;
                // touchMode 0 ignores further moves until the next down.
                TouchActivity.checkScale(activity);
                activity.touchMode = 0;
                break;
            default:
                break;
        }
        activity.imageView.setImageMatrix(activity.imageMatrix);
        return true;
    }
}
