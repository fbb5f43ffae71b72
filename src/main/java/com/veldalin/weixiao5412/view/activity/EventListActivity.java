/*
 * Shows a paged event list filtered by one of four buttons, stored as filterType 0 to 3. Filter
 * clicks go to EventListFilterClickListener, and filterEvents resets the paging counters, marks
 * the chosen button and fires the refresh listener. Pull-to-refresh and load-more on the XListView
 * use that same listener. List requests go to NetWorkService with the current filterType, and a
 * handler is registered under this class's name for the service's replies; completeRefresh stops
 * both list animations.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.bean.EventItem;
import com.veldalin.weixiao5412.view.adapter.EventListAdapter;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.XListView;

import java.util.ArrayList;

/**
 * 活动列表：全部、正在进行、历史、我参与的
 */
public class EventListActivity extends BaseActivity {
    ArrayList<EventItem> eventList;
    String title;
    View loadingView;
    Button allButton, nowButton, overButton, mineButton;
    EventListAdapter eventAdapter;
    ImageLoader imageLoader;
    XListView listView;
    /**
     * start is the item offset sent with the next request and page a page counter; filterEvents
     * resets both to 0 on every filter change.
     */
    int start, page, filterType;
    Handler handler = new EventListMessageHandler(this);
    private EventListRefreshListener refreshListener = new EventListRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the class name so replies from NetWorkService can be routed to this
        // handler.
        registerHandler(EventListActivity.class.getName(), handler);
        setContentView(R.layout.activity_event_list);
        title = getIntent().getStringExtra("title");
        setTitleBar(title, -1, null);
        loadingView = findViewById(R.id.rl_loading);
        View.OnClickListener filterListener = new EventListFilterClickListener(this);
        allButton = (Button) findViewById(R.id.btn_all);
        nowButton = (Button) findViewById(R.id.btn_now);
        overButton = (Button) findViewById(R.id.btn_over);
        mineButton = (Button) findViewById(R.id.btn_mine);
        allButton.setOnClickListener(filterListener);
        nowButton.setOnClickListener(filterListener);
        overButton.setOnClickListener(filterListener);
        mineButton.setOnClickListener(filterListener);
        imageLoader = ImageLoader.getInstance(R.drawable.img_school_news);
        listView = (XListView) findViewById(R.id.list_view);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(new EventListItemClickListener(this));
        // Called last because filterEvents uses the buttons and loadingView, which are only
        // assigned above.
        filterEvents(0);
    }

    // 切换过滤条件，从头加载
    void filterEvents(int filterType) {
        this.filterType = filterType;
        start = 0;
        page = 0;
        // Exactly one button is selected for filterType 0 to 3; any other value leaves none
        // selected.
        allButton.setSelected(filterType == 0);
        nowButton.setSelected(filterType == 1);
        overButton.setSelected(filterType == 2);
        mineButton.setSelected(filterType == 3);
        loadingView.setVisibility(View.VISIBLE);
        refreshListener.onRefresh();
    }

    // mode 0 replaces the list, 1 appends; the reply is 2021 with arg1 = mode
    void requestEvents(int start, int mode) {
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_Event_List");
        intent.putExtra("start", start);
        intent.putExtra("mode", mode);
        // The filter comes from the field, not a parameter, so filterEvents must set it before the
        // request goes out.
        intent.putExtra("type", filterType);
        startService(intent);
    }

    void completeRefresh() {
        // Both animations are stopped, since nothing here tracks whether a refresh or a load-more
        // was running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
