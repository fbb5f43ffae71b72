package com.veldalin.weixiao5412.controller.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once a page is loaded, makes each picture's click call imagelistner.openImage(src). The script is
 * evaluated, not loaded as a javascript: url, so a page that runs no scripts of its own still gets it.
 */
public class ImageWebViewClient extends WebViewClient {

    public ImageWebViewClient(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript("(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistner.openImage(this.src);};}})()", null);
    }
}
