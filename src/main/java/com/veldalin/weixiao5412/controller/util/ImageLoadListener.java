package com.veldalin.weixiao5412.controller.util;

import android.widget.ImageView;

/** Called on the main thread after the image is set on the view. */
public interface ImageLoadListener {
    void onLoaded(ImageView imageView);
}
