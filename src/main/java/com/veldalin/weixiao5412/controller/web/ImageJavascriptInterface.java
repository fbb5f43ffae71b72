package com.veldalin.weixiao5412.controller.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.veldalin.weixiao5412.view.activity.TouchActivity;

/** Added to a WebView as "imagelistner": a tapped picture opens in the image viewer. */
public class ImageJavascriptInterface {

    private final Context context;

    public ImageJavascriptInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String url) {
        Intent intent = new Intent(context, TouchActivity.class);
        intent.putExtra("path", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
