/*
 * Shows one event: a header from intent extras, then four tabs (details, members, photos,
 * comments) over one shared tip view, plus a join or quit button. The detail text arrives through
 * Action_Get_Event_Detail and each tab list through Action_Get_Event_Tab; replies reach
 * EventDetailHandler via the handler registered under this class name, which calls showDetail and
 * showList. selectTab hides every layout and shows the loading tip, and a reply only reveals
 * content when it belongs to the tab that is still selected.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.result.ClassMemberEntity;
import com.veldalin.weixiao5412.view.adapter.ClassMemberAdapter;
import com.veldalin.weixiao5412.view.adapter.PhotoGridAdapter;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情：详情、成员、照片、评论四个标签，参加或退出
 */
public class EventDetailActivity extends BaseActivity {
    String eventId;
    /**
     * False until the detail reply says "joined" is 1.
     */
    boolean isJoined;
    /**
     * Starts from the "event_status" extra (0 when absent); the detail reply may replace it, and 2
     * disables the join button.
     */
    int status;
    Dialog progressDialog;
    /** The event's text from the server, null until loaded. */
    String eventDetail;
    TextView tipView;
    View detailLayout, memberLayout, photoLayout, commentLayout;
    ArrayList<ClassMemberEntity> memberList;
    ArrayList<String> photoList;
    ArrayList<HashMap<String, String>> commentList;
    /**
     * Sent as "list_type" with each tab request; the reply's "type" decides which tab it fills.
     */
    String listType;
    int memberStart, photoStart, commentStart;
    /**
     * Index of the selected tab, in the order of tabViews and of the layouts in showContent.
     */
    int tab;
    private View[] tabViews;
    private Button joinButton;
    private GridView memberGrid, photoGrid;
    private ListView commentListView;
    private Handler handler = new EventDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request so replies find the handler.
        registerHandler(EventDetailActivity.class.getName(), handler);
        setContentView(R.layout.activity_event_detail);
        Intent intent = getIntent();
        setTitleBar(intent.getStringExtra("title"), -1, null);
        eventId = intent.getStringExtra("eventid");
        status = intent.getIntExtra("event_status", 0);
        ((TextView) findViewById(R.id.tv_event_title)).setText(intent.getStringExtra("event_title"));
        ((TextView) findViewById(R.id.tv_event_time)).setText(intent.getStringExtra("event_start_end_time"));
        ((TextView) findViewById(R.id.tv_event_location)).setText(intent.getStringExtra("event_location"));
        ImageLoader.getInstance(R.drawable.img_school_news).display((ImageView) findViewById(R.id.iv_event),
                intent.getStringExtra("url"), null);
        progressDialog = DialogFactory.createLoadingDialog(this);
        tipView = (TextView) findViewById(R.id.tv_tip);
        detailLayout = findViewById(R.id.sv_detail);
        // Each tab's content layout is the list view itself, so showing the layout shows the list.
        memberLayout = memberGrid = (GridView) findViewById(R.id.gv_member);
        photoLayout = photoGrid = (GridView) findViewById(R.id.gv_photo);
        commentLayout = commentListView = (ListView) findViewById(R.id.lv_comment);
        joinButton = (Button) findViewById(R.id.btn_join);
        View.OnClickListener listener = new EventDetailClickListener(this);
        tabViews = new View[]{findViewById(R.id.ll_detil), findViewById(R.id.ll_member),
                findViewById(R.id.ll_photo), findViewById(R.id.ll_comment)};
        for (View v : tabViews) {
            v.setOnClickListener(listener);
        }
        joinButton.setOnClickListener(listener);
        // The button is set from the extras first; showDetail updates it once the server answers.
        showJoinState();
        // Tab 0 starts with the loading tip until the detail reply arrives.
        selectTab(0);
        Intent detail = new Intent(this, NetWorkService.class);
        detail.setAction("Action_Get_Event_Detail");
        detail.putExtra("eid", eventId);
        startService(detail);
    }

    // 参加/退出按钮跟随状态；已结束的活动不能参加
    void showJoinState() {
        joinButton.setText(isJoined ? R.string.event_quit : R.string.event_join);
        joinButton.setEnabled(status != 2);
    }

    // Marks the tab and hides every content layout until showContent(true).
    void selectTab(int tab) {
        this.tab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        tipView.setText(R.string.loading);
        tipView.setVisibility(View.VISIBLE);
        showContent(false);
    }

    void showContent(boolean show) {
        View[] layouts = {detailLayout, memberLayout, photoLayout, commentLayout};
        for (int i = 0; i < layouts.length; i++) {
            // Only the layout at the selected index shows, e.g. tab 2 shows the photo grid; with
            // show false all are hidden.
            layouts[i].setVisibility(show && i == tab ? View.VISIBLE : View.GONE);
        }
    }

    void initMemberList() {
        memberGrid.setAdapter(null);
    }

    void initPhotoList() {
        photoGrid.setAdapter(null);
        // Photo taps go to EventPhotoClickListener; the member and comment lists get no item
        // listener here.
        photoGrid.setOnItemClickListener(new EventPhotoClickListener(this));
    }

    void initCommentList() {
        commentListView.setAdapter(null);
    }

    // 请求当前标签（listType）的列表；回复 2024，arg1 = mode
    void requestList(int start, int mode) {
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_Event_Tab");
        intent.putExtra("eid", eventId);
        intent.putExtra("list_type", listType);
        intent.putExtra("start", start);
        intent.putExtra("mode", mode);
        startService(intent);
    }

    /**
     * Called with the detail reply JSON; reads an "event" object holding content, joined and
     * status.
     */
    static void showDetail(EventDetailActivity activity, String json) throws Exception {
        // On a failed reply checkResponse shows a toast, and tab 0 keeps its loading tip.
        if (!activity.checkResponse(json)) return;
        JSONObject event = new JSONObject(json).optJSONObject("event");
        activity.eventDetail = event.optString("content");
        activity.isJoined = event.optInt("joined") == 1;
        // A reply without "status" keeps the value taken from the extra.
        activity.status = event.optInt("status", activity.status);
        ((TextView) activity.findViewById(R.id.tv_event_content)).setText(activity.eventDetail);
        activity.showJoinState();
        // If the user has moved to another tab, the text is set but that tab's view is left alone.
        if (activity.tab == 0) {
            activity.tipView.setVisibility(View.GONE);
            activity.showContent(true);
        }
    }

    // The reply echoes the list type, so a late reply fills its own tab.
    static void showList(EventDetailActivity activity, String json) throws Exception {
        if (!activity.checkResponse(json)) return;
        JSONObject reply = new JSONObject(json);
        String type = reply.optString("type");
        JSONArray list = reply.getJSONArray("list");
        // Maps the echoed type to a tab: "member" to 1, "pic" to 2, and any other value, including
        // none, to comments at 3.
        int tab;
        if ("member".equals(type)) {
            tab = 1;
            // Each reply builds a new list and adapter, replacing what the tab showed before
            // rather than adding to it.
            activity.memberList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                ClassMemberEntity member = new ClassMemberEntity();
                member.userName = list.getJSONObject(i).optString("username");
                member.avatar = list.getJSONObject(i).optString("avatar");
                activity.memberList.add(member);
            }
            activity.memberGrid.setAdapter(new ClassMemberAdapter(activity, activity.memberList));
        } else if ("pic".equals(type)) {
            tab = 2;
            activity.photoList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                activity.photoList.add(list.getJSONObject(i).optString("url"));
            }
            activity.photoGrid.setAdapter(new PhotoGridAdapter(activity, activity.photoList));
        } else {
            tab = 3;
            activity.commentList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                // The first line joins user name and time with two spaces, e.g. "name  time"; the
                // second line is the comment body.
                row.put("name", o.optString("username") + "  " + o.optString("time"));
                row.put("content", o.optString("content"));
                activity.commentList.add(row);
            }
            activity.commentListView.setAdapter(new SimpleAdapter(activity, activity.commentList,
                    android.R.layout.simple_list_item_2, new String[]{"name", "content"},
                    new int[]{android.R.id.text1, android.R.id.text2}));
        }
        if (activity.tab == tab) {
            // An empty list keeps the tip visible with the no-content text and the layout hidden.
            if (list.length() == 0) {
                activity.tipView.setText(R.string.no_content);
            } else {
                activity.tipView.setVisibility(View.GONE);
                activity.showContent(true);
            }
        }
    }
}
