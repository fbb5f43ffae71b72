package com.veldalin.weixiao5412.controller.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Once a page is loaded, makes each picture's click call imagelistner.openImage(src). */
public class ImageWebViewClient extends WebViewClient {

    public ImageWebViewClient(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistner.openImage(this.src);};}})()");
    }
}
