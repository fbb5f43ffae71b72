package com.veldalin.weixiao5412.controller.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads execute(url) to savePath off the main thread, then calls back on the main thread. */
public class FileDownloadTask extends AsyncTask<String, Void, String> {

    private final String savePath;
    private final DownloadCallback callback;

    public FileDownloadTask(String savePath, DownloadCallback callback) {
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        File file = new File(savePath);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            LogUtil.error("FileDownloadTask", e.toString());
            file.delete();
        }
        return savePath;
    }

    // Also called after a failure (the file is then missing), so the caller can drop its spinner.
    @Override
    protected void onPostExecute(String path) {
        callback.onDownloaded(path);
    }
}
