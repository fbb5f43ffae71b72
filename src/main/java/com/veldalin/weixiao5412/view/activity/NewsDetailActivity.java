/*
 * Shows one news article. The title and time from the intent go straight into text views. The HTML
 * body comes either from a NetWorkService request keyed by the news id or, when offline, from a
 * cached response posted to the handler as message 2011. The static showContent is the
 * handler-side entry point that loads a NewsEntity's content into the WebView.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.EventRequestFactory;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.controller.util.NetworkUtil;
import com.veldalin.weixiao5412.model.result.NewsEntity;

/**
 * 新闻详情界面
 */
public class NewsDetailActivity extends BaseActivity {
    /**
     * 新闻HTML格式类型文本
     */
    private final String mimeType = "text/html";
    /**
     * 编码
     */
    private final String encoding = "utf-8";
    // 加载中
    RelativeLayout loadingLayout;
    // 内容显示容器
    WebView contentView;
    // 标题
    private TextView titleView;
    // 时间
    private TextView timeView;
    private String newsTitle;
    private String newsTime;

    NewsEntity news;
    private String newsId;
    Handler handler = new NewsDetailMessageHandler(this);

    // 在WebView中显示新闻内容
    static void showContent(NewsDetailActivity activity, NewsEntity news) {
        try {
            String content = news.content;
            // Uses an empty base URL and an empty history URL. Any exception is only logged,
            // leaving the WebView as it was.
            activity.contentView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        } catch (Exception e) {
            LogUtil.error("Exception", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(NewsDetailActivity.class.getName(), handler);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_news_detail, null);
        setContentView(mView);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        newsId = intent.getStringExtra("newsId");
        newsTitle = intent.getStringExtra("newstitle");
        newsTime = intent.getStringExtra("newstime");
        setTitleBar(title, -1, null);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (WebView) findViewById(R.id.tv_content);
        // Sets UTF-8 as the default text encoding for content that does not declare its own.
        contentView.getSettings().setDefaultTextEncodingName(encoding);
        titleView.setText(newsTitle);
        timeView.setText(newsTime);
        // The loading layout is shown before either path starts.
        loadingLayout.setVisibility(View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable(this)) {
            Intent requestIntent = new Intent(this, NetWorkService.class);
            requestIntent.setAction("Action_Get_School_News_Detil");
            requestIntent.putExtra("newsId", newsId);
            // The request carries only the news id, with no result receiver.
            startService(requestIntent);
        } else {
            // Offline, the detail is read from the cache (page = id, type 1) and posted to the
            // handler as message 2011.
            int type = 1;
            // newsId must be a decimal integer string; otherwise Integer.valueOf throws
            // NumberFormatException here in onCreate.
            int id = Integer.valueOf(newsId);
            String json = EventRequestFactory.getInstance().getCachedResponse(id, type);
            handler.sendMessage(handler.obtainMessage(2011, json));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
