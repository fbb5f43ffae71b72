/*
 * An ImageLoadListener tied to a MyClassActicity; onLoaded takes no action, leaving the image as
 * the loader displayed it.
 */
package com.veldalin.weixiao5412.view.activity;

import android.widget.ImageView;

import com.veldalin.weixiao5412.controller.util.ImageLoadListener;

final class ClassAvatarLoadCallback implements ImageLoadListener {
    final MyClassActicity activity;

    ClassAvatarLoadCallback(MyClassActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ImageView imageView) {
    }
}
