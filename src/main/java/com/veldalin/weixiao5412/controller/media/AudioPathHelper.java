package com.veldalin.weixiao5412.controller.media;

import android.os.Environment;

import java.io.File;

/** Where voice clips live on the SD card. */
public final class AudioPathHelper {

    private static String dir(String sub) {
        File dir = new File(Environment.getExternalStorageDirectory(), "weixiao/" + sub);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** a new file for a recording */
    public static String generatePath() {
        return dir("voice") + System.currentTimeMillis() + ".amr";
    }

    /** the cached copy of a downloaded clip of the given media type */
    public static String getLocalPath(int mediaType, String fileName) {
        return dir("media" + mediaType) + fileName;
    }

    /** a user's own clip, named as on the server */
    public static String getAudioPath(long userId, String fileName) {
        return dir("audio/" + userId) + fileName;
    }
}
