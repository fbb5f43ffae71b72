package com.veldalin.weixiao5412.controller.util;

/** Called on the main thread once the file is saved. */
public interface DownloadCallback {
    void onDownloaded(String path);
}
