package com.veldalin.weixiao5412.model.result;

import android.graphics.Bitmap;

/** A picture picked in PostView: the saved file and its thumbnail. */
public class ImageItem {
    public String path;
    public Bitmap thumbnail;
}
