/*
 * Finishes the image screen's load on the main thread: message 1 from TouchActivityLoadTask shows
 * the decoded bitmap, and any other code toasts a failure and closes the screen. The display size
 * in metrics is overwritten with the image area's size before initScale and centerImage use it,
 * and the matrix is applied only after both have run.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

final class TouchActivityHandler extends Handler {
    final TouchActivity activity;

    TouchActivityHandler(TouchActivity activity) {
        // Bound to the main looper because the load task sends from a worker thread and the views
        // may only be touched here.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            ToastUtil.show(activity.getString(R.string.image_load_fail));
            activity.finish();
            return;
        }
        // The picture shows below the title bar: fit and centre it in that area, not the screen.
        View area = (View) activity.imageView.getParent();
        if (area.getHeight() == 0) {
            // not laid out yet: fit once the area has its size
            area.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    v.removeOnLayoutChangeListener(this);
                    // Re-sending message 1 repeats the whole path once the area has a height; the
                    // listener removes itself first, so it fires only once.
                    sendEmptyMessage(1);
                }
            });
            return;
        }
        activity.metrics.widthPixels = area.getWidth();
        activity.metrics.heightPixels = area.getHeight();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.imageView.setVisibility(View.VISIBLE);
        activity.imageView.setImageBitmap(activity.bitmap);
        TouchActivity.initScale(activity);
        activity.centerImage();
        activity.imageView.setImageMatrix(activity.imageMatrix);
        activity.setTitleButtonVisibility(View.VISIBLE);
    }
}
