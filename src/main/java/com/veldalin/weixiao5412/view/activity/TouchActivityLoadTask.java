/*
 * Runs on a worker thread: it fills metrics with the display size, opens imagePath as a URL stream
 * when it starts with "http" and as a file otherwise, decodes the bytes into bitmap, and posts the
 * outcome to the activity's handler.
 */
package com.veldalin.weixiao5412.view.activity;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.veldalin.weixiao5412.controller.util.BitmapUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/** Reads "path" (a file or an http URL) off the main thread; message 1 when loaded, 0 if not. */
final class TouchActivityLoadTask implements Runnable {
    final TouchActivity activity;

    TouchActivityLoadTask(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(activity.metrics);
        try (InputStream in = activity.imagePath.startsWith("http")
                ? new URL(activity.imagePath).openStream() : new FileInputStream(activity.imagePath)) {
            byte[] data = BitmapUtil.readStream(in);
            activity.bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            // Any open, read or decode failure leaves bitmap null, so message 0 is sent and the
            // handler closes the screen.
            activity.bitmap = null;
        }
        activity.handler.sendEmptyMessage(activity.bitmap != null ? 1 : 0);
    }
}
