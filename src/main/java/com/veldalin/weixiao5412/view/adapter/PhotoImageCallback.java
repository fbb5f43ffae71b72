/*
 * Load listener passed for each grid thumbnail by PhotoGridAdapter; onLoaded is empty, so nothing
 * follows a finished load.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.widget.ImageView;

import com.veldalin.weixiao5412.controller.util.ImageLoadListener;

final class PhotoImageCallback implements ImageLoadListener {

    final PhotoGridAdapter adapter;

    PhotoImageCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoaded(ImageView imageView) {
    }
}
