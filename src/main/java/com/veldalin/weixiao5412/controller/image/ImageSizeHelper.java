package com.veldalin.weixiao5412.controller.image;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Largest side, in pixels, a picture is decoded to: the screen's longer side, at least 800. */
public final class ImageSizeHelper {

    public static int getMaxSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(800, Math.max(dm.widthPixels, dm.heightPixels));
    }
}
