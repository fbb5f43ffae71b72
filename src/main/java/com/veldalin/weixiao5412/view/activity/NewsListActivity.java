package com.veldalin.weixiao5412.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.EventRequestFactory;
import com.veldalin.weixiao5412.controller.data.NoticeManager;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.NetworkUtil;
import com.veldalin.weixiao5412.model.result.NewsEntity;
import com.veldalin.weixiao5412.model.result.NewsTypes;
import com.veldalin.weixiao5412.view.adapter.NewsAdapter;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 新闻列表页
 */
public class NewsListActivity extends BaseActivity {

    XListView newsListView;
    RelativeLayout loadingLayout;

    Context context;
    /**
     * Registered in onCreate under this class's name. The offline path also posts cached results
     * straight to it.
     */
    Handler handler = new NewsListMessageHandler(this);
    ArrayList<NewsEntity> newsList;
    NewsAdapter adapter;
    String title;
    // 新闻类型
    int newsType;
    // 页数索引
    int page = 0;

    /**
     * 发送请求到Service
     */
    private void requestNews(int page, int type) {
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_School_News");
        intent.putExtra("page", page);
        intent.putExtra("state", type);
        intent.putExtra("smid", title);
        startService(intent);
    }

    /**
     * Static entry point so helper classes such as the refresh listener can trigger the private
     * requestNews.
     */
    static void loadNews(NewsListActivity activity, int page, int type) {
        activity.requestNews(page, type);
    }

    /**
     * 结束刷新和加载，并更新刷新时间
     */
    static void onLoadComplete(NewsListActivity activity) {
        activity.newsListView.stopRefresh();
        activity.newsListView.stopLoadMore();
        // Month-day and 24-hour time with no year, in the default locale.
        String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        activity.newsListView.setRefreshTime(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(NewsListActivity.class.getName(), handler);
        context = this;
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_news_list, null);
        setContentView(mainView);
        title = getIntent().getStringExtra("title");
        setTitleBar(title, -1, null);
        newsListView = (XListView) findViewById(R.id.lv_school_news);
        newsListView.setOnItemClickListener(itemClickListener);
        newsListView.setPullLoadEnable(true);
        newsListView.setXListViewListener(new NewsListRefreshListener(this));
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        // 获取新闻类型
        newsType = NewsTypes.getType(title);
        // 判断网络是否可用
        if (NetworkUtil.isNetworkAvailable(this)) {
            page = 0;
            requestNews(page, 0);
        } else {
            pageNumber = 0;
            String result = EventRequestFactory.getInstance().getCachedResponse(pageNumber, newsType);
            // A cached result goes down the same handler path as a network reply: what is
            // 2009, arg1 and arg2 are 0, obj is the cached string.
            Message resultMsg = handler.obtainMessage(2009, 0, 0, result);
            handler.sendMessage(resultMsg);
        }
        // Only the list titled "校园公告" resets the notice state. The match is against the exact
        // title extra.
        if("校园公告".equals(title)){
            //刷新Notice状态
            NoticeManager.getInstance().refreshState();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new NewsListItemClickListener(this);

    @Override
    protected void onDestroy() {
        // The adapter may still be null if the page is closed before any list data was shown.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
