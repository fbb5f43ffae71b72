package com.veldalin.weixiao5412.controller.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.veldalin.weixiao5412.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads URL or file images into ImageViews off the main thread, with one memory cache for all. */
public final class ImageLoader {

    private static final int MAX_SIDE = 1024;
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** shown until the image arrives, and when it cannot be loaded; 0 = none */
    private final int defaultResId;

    private ImageLoader(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public static ImageLoader getInstance() {
        return new ImageLoader(0);
    }

    public static ImageLoader getInstance(int defaultResId) {
        return new ImageLoader(defaultResId);
    }

    public void removeCache(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    /** Shows url (http(s), file:// or a path) in view; the listener, if any, hears of success. */
    public void display(final ImageView view, final String url, final ImageLoadListener listener) {
        view.setTag(R.id.image_loader_url, url);
        Bitmap cached = url == null ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoaded(view);
            }
            return;
        }
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a recycled row may show another url by now
                        if (url.equals(view.getTag(R.id.image_loader_url))) {
                            view.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onLoaded(view);
                            }
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream in = conn.getInputStream();
                byte[] data = BitmapUtil.readStream(in);
                return data == null ? null : BitmapUtil.decodeScaledBitmap(data, MAX_SIDE);
            }
            return BitmapUtil.decodeFile(url.startsWith("file://") ? url.substring(7) : url, MAX_SIDE);
        } catch (Exception e) {
            LogUtil.error("ImageLoader", e.toString());
            return null;
        }
    }
}
