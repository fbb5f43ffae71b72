package com.veldalin.weixiao5412.view.activity;

import android.view.MotionEvent;
import android.view.View;

/** One finger drags, two fingers zoom (touchMode 1 and 2); on release the scale is checked. */
final class TouchActivityTouchListener implements View.OnTouchListener {
    final TouchActivity a;

    TouchActivityTouchListener(TouchActivity activity) {
        this.a = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a.savedMatrix.set(a.imageMatrix);
                a.startPoint.set(event.getX(), event.getY());
                a.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                a.oldDist = TouchActivity.spacing(event);
                if (a.oldDist > 10f) {
                    a.savedMatrix.set(a.imageMatrix);
                    TouchActivity.midPoint(a.midPoint, event);
                    a.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (a.touchMode == 1) {
                    a.imageMatrix.set(a.savedMatrix);
                    a.imageMatrix.postTranslate(event.getX() - a.startPoint.x, event.getY() - a.startPoint.y);
                } else if (a.touchMode == 2 && event.getPointerCount() > 1) {
                    float scale = TouchActivity.spacing(event) / a.oldDist;
                    a.imageMatrix.set(a.savedMatrix);
                    a.imageMatrix.postScale(scale, scale, a.midPoint.x, a.midPoint.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                TouchActivity.checkScale(a);
                a.touchMode = 0;
                break;
            default:
                break;
        }
        a.imageView.setImageMatrix(a.imageMatrix);
        return true;
    }
}
