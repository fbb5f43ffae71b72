/*
 * Shows an HTML page chosen by the "type" extra. Values 1, 2 and 3 load bundled asset pages; any
 * other value, including the default 0 when the extra is absent, renders the raw HTML string from
 * the "http" extra. The "title" extra becomes the title bar text, with no right-hand button.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.LogUtil;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
 
    private final String mimeType = "text/html";
    private final String encoding = "utf-8";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_web_view, null);
        setContentView(contentView);

        //设置标题
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitleBar(title, -1, null);

        //获得页面类型
        int serverType = intent.getIntExtra("type", 0);
        String html = intent.getStringExtra("http");
        webView = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName(encoding);
        // Zoom is turned off both as a setting and as on-screen controls.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        if (serverType == 1) {
            webView.loadUrl("file:///android_asset/html/server.html");
        } else if (serverType == 2) {
            webView.loadUrl("file:///android_asset/html/calltips.html");
        } else if (serverType  == 3){
            //帮助文档
            webView.loadUrl("file:///android_asset/html/help.html");
        } else {
            try
            {
                // The markup is loaded with empty base and history URLs. Any exception is only
                // logged and the activity stays open.
                webView.loadDataWithBaseURL("",html,mimeType,encoding,"");
            } catch (Exception e)
            {
                LogUtil.debug("Exception",e.toString());
            }
        }

    }
}
