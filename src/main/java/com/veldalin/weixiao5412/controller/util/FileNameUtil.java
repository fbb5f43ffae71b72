package com.veldalin.weixiao5412.controller.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileNameUtil {

    /** Ignores null and missing files. */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Last segment of a path or URL. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDcimFilePath(String srcPath) {
        return getSdcardPath() + File.separator + "DCIM" + File.separator + getFileName(srcPath);
    }

    /**
     * Copies a file into DCIM. 1 saved; -1 no SD card; -2 no source; -3 SD card full;
     * -4 target exists and overwrite is false; -5 copy failed.
     */
    public static int saveToDcim(String srcPath, boolean overwrite) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.isFile()) {
            return -2;
        }
        File target = new File(getDcimFilePath(srcPath));
        target.getParentFile().mkdirs();
        if (target.getParentFile().getUsableSpace() < src.length()) {
            return -3;
        }
        if (target.exists() && !overwrite) {
            return -4;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 1;
        } catch (Exception e) {
            return -5;
        }
    }
}
