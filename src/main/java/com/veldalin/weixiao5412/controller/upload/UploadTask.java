package com.veldalin.weixiao5412.controller.upload;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;

/** POSTs a multipart entity to the URL given to execute and hands the reply to the callback. */
public class UploadTask extends AsyncTask<String, Void, String> {
    private final MultipartEntity entity;
    private final UploadCallback callback;
    private String error;

    public UploadTask(MultipartEntity entity, UploadCallback callback) {
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try (OutputStream out = conn.getOutputStream()) {
                entity.writeTo(out);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
                return reply.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        if (callback == null) {
            return;
        }
        if (reply != null) {
            callback.onSuccess(reply);
        } else {
            callback.onFailure(error);
        }
    }
}
