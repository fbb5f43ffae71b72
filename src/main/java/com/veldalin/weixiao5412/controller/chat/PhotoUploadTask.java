package com.veldalin.weixiao5412.controller.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.veldalin.weixiao5412.controller.util.BitmapUtil;

import java.io.File;

/** Makes the smaller copy of a picked photo that the chat sends. */
public class PhotoUploadTask {
    private final Uri uri;

    public PhotoUploadTask(Context context, Uri uri) {
        this.uri = uri;
    }

    /** The copy's path; the photo itself when it cannot be decoded. */
    public String getThumbPath() {
        String path = uri.getPath();
        Bitmap bitmap = BitmapUtil.decodeFile(path, 800);
        if (bitmap == null) {
            return path;
        }
        File file = new File(path);
        String thumb = new File(file.getParentFile(), "s_" + file.getName()).getPath();
        BitmapUtil.save(bitmap, thumb);
        return thumb;
    }
}
