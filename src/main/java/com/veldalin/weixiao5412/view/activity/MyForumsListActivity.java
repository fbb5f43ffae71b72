/*
 * Shows a pull-to-refresh list of forum posts. With the "me" subview the list is the user's own
 * forums and has an edit button; any other subview is read-only. onCreate wires the XListView
 * listeners and loads page 0 through loadForums. loadForums either starts NetWorkService with
 * page, state and subview, or, when offline, reads a cached response and posts it to the handler
 * registered under this class's name. requestForums and onLoadFinished are static entry points for
 * code holding the activity; onLoadFinished ends refresh and load-more and stamps the time. A
 * RESULT_OK return from a launched screen resets paging and reloads.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.EventRequestFactory;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.NetworkUtil;
import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.view.adapter.ForumsListAdapter;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 圈子帖子列表界面
 */
public class MyForumsListActivity extends BaseActivity {

    // 当前界面标题
    String title;
    // 下拉列表
    XListView forumList;
    // 返回接口调用的结果数据列表
    ArrayList<ForumsItem> forums;
    // 帖子列表数据适配器
    ForumsListAdapter forumAdapter;
    // 加载中
    RelativeLayout loadingLayout;
    // 当前页码
    int page = 0;

    private String subview;
    // 是否只读
    boolean isReadOnly = false;
    // 上下文
    Context context;
    // 消息回调
    Handler handler = new MyForumsMessageHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            loadingLayout.setVisibility(View.VISIBLE);
            page = 0;
            // Both counters are reset, so offline cache reads also restart at page 0.
            pageNumber = 0;
            // 重新加载帖子列表
            loadForums(page, 0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 列表条目点击事件监听
    AdapterView.OnItemClickListener itemClickListener = new MyForumsItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(MyForumsListActivity.class.getName(), handler);
        context = this;
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_my_forums_list, null);
        setContentView(mView);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        subview = intent.getStringExtra("subview");
        // 全部圈子和我的圈子界面右上角操作
        if ("me".equals(subview)) {
            isReadOnly = false;
            setTitleBar(title, R.drawable.icon_edit_forums, new MyForumsSendClickListener(this));
        } else {
            isReadOnly = true;
            setTitleBar(title, -1, null);
        }
        forumList = (XListView) findViewById(R.id.list_view);
        forumList.setOnItemClickListener(itemClickListener);
        // Load-more by pulling up is always enabled, in both modes.
        forumList.setPullLoadEnable(true);
        // 监听刷新加载更多
        forumList.setXListViewListener(new MyForumsRefreshListener(this));
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        // 初始化加载为第一页
        page = 0;
        loadForums(page, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 根据分页和状态加载圈子列表，无网络时读取缓存
    private void loadForums(int p, int state) {
        // Online, the page p, state and subview all go to the service.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, NetWorkService.class);
            intent.setAction("Action_Get_Forums_List");
            intent.putExtra("page", p);
            intent.putExtra("state", state);
            intent.putExtra("subview", subview);
            startService(intent);
        } else {
            // Offline, the cache is read by pageNumber rather than p, and state is dropped. The
            // reply goes to the same handler as message 2035, with arg1 0 for cache page 0 and 1
            // for any later page.
            int type = "me".equals(subview) ? 18 : 19;
            // The cache type depends only on subview: 18 for "me", 19 otherwise.
            String json = EventRequestFactory.getInstance().getCachedResponse(pageNumber, type);
            handler.sendMessage(handler.obtainMessage(2035, pageNumber == 0 ? 0 : 1, 0, json));
        }
    }

    static void requestForums(MyForumsListActivity activity, int p, int state) {
        activity.loadForums(p, state);
    }

    // 结束刷新和加载更多，并更新刷新时间
    static void onLoadFinished(MyForumsListActivity activity) {
        activity.forumList.stopRefresh();
        activity.forumList.stopLoadMore();
        // Formats the current device time with the default zone, for example "03-07 14:05".
        String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        activity.forumList.setRefreshTime(time);
    }

}
