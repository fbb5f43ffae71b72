/*
 * Shows the forum post list with the user's send and reply counts above it. Posts are requested
 * from NetWorkService in pages, with a handler registered under this class's name for the answers.
 * Pull-to-refresh and load-more go through ForumsListRefreshListener, and completeRefresh stops
 * both animations and stamps the refresh time. A broadcast receiver for the two refresh actions
 * lives as long as the activity: it is registered in onCreate and removed in onDestroy.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.view.adapter.ForumsListAdapter;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 圈子: 全部帖子, 我的发起数和我的回应数
 */
public class ForumsListActivity extends BaseActivity {

    String title;
    XListView listView;
    View loadingView;
    TextView sendCountText;
    TextView replyCountText;
    ArrayList<ForumsItem> forumsList;
    ForumsListAdapter forumsAdapter;
    int start = 0;
    int page = 0;
    Handler handler = new ForumsListMessageHandler(this);
    private ForumsListReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(ForumsListActivity.class.getName(), handler);
        setContentView(R.layout.activity_forums_list);
        title = getIntent().getStringExtra("title");
        // Falls back to the forums title string when the launching intent gives no title.
        if (title == null) {
            title = getString(R.string.forums_title);
        }
        setTitleBar(title, R.drawable.icon_edit_forums, new ForumsListAddClickListener(this));
        sendCountText = (TextView) findViewById(R.id.tv_send_count);
        replyCountText = (TextView) findViewById(R.id.tv_reply_count);
        ForumsListClickListener click = new ForumsListClickListener(this);
        // The send-count and reply-count blocks share one click listener.
        findViewById(R.id.ll_faqi).setOnClickListener(click);
        findViewById(R.id.ll_huiying).setOnClickListener(click);
        listView = (XListView) findViewById(R.id.list_view);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new ForumsListRefreshListener(this));
        listView.setOnItemClickListener(new ForumsListItemClickListener(this));
        loadingView = findViewById(R.id.rl_loading);
        receiver = new ForumsListReceiver(this);
        IntentFilter filter = new IntentFilter("action_refresh_reply");
        filter.addAction("action_refresh_send");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it; older releases use the plain registration.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        requestForums(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; leaving the receiver registered would leak the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 全部帖子, start 为条目偏移, mode 0 替换 1 追加
    void requestForums(int start, int mode) {
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_Forums_List");
        intent.putExtra("page", start);
        intent.putExtra("state", mode);
        // Always asks for the "all" view of the list.
        intent.putExtra("subview", "all");
        startService(intent);
    }

    void completeRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the current time, as month-day hour:minute, on the list's refresh indicator.
        listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
    }
}
