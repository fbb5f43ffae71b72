package com.veldalin.weixiao5412.controller.chat;

import com.veldalin.weixiao5412.MainApplication;

import java.io.File;

/** Paths of the chat's photo and voice files. */
public final class PhotoFileHelper {
    private static int count;

    /** A new file path in the chat folder of userId, e.g. .../chat/2/1700000000000_3.jpg. */
    public static synchronized String getMediaFilePath(long userId, String ext) {
        File base = MainApplication.getContext().getExternalFilesDir(null);
        File dir = new File(base != null ? base : MainApplication.getContext().getFilesDir(), "chat/" + userId);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + (count++) + "." + ext).getPath();
    }
}
