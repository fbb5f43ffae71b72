package com.veldalin.weixiao5412.controller.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldalin.weixiao5412.MainApplication;

import java.io.File;

/** The school's own splash picture, kept as files/splash.png. */
public final class SplashImageManager {
    private static final SplashImageManager INSTANCE = new SplashImageManager();

    public static SplashImageManager getInstance() {
        return INSTANCE;
    }

    /** null when none is stored. */
    public Bitmap getSplashBitmap() {
        File file = new File(MainApplication.getContext().getFilesDir(), "splash.png");
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
