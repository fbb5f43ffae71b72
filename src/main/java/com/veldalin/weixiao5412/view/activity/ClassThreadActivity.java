/*
 * Loads a class's notices from NetWorkService and shows each as a two-line row: subject with its
 * time, then the message. The reply comes as message 2045 to ClassThreadHandler, found through the
 * handler this screen registers under its class name, and is rendered by showThreads.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.DateUtil;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级公告列表
 */
public class ClassThreadActivity extends BaseActivity {
    ListView listView;
    View loadingView;
    private Handler handler = new ClassThreadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before startService so the reply can be routed here.
        registerHandler(ClassThreadActivity.class.getName(), handler);
        setContentView(R.layout.activity_task_list);
        setTitleBar(getIntent().getStringExtra("title"), -1, null);
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = findViewById(R.id.rl_loading);
        String classId = getIntent().getStringExtra("cid");
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_Class_Threads");
        // A missing or empty "cid" falls back to the account's class id.
        intent.putExtra("cid", StringUtil.isEmpty(classId) ? AccountManager.getInstance().getClassId() : classId);
        startService(intent);
    }

    // {"list":[{"subject","message","dateline"(seconds)}]}, newest first
    static void showThreads(ClassThreadActivity activity, String json) throws Exception {
        // The loading view is hidden before any check, so it also goes away when the reply fails
        // or cannot be parsed.
        activity.loadingView.setVisibility(View.GONE);
        if (!activity.checkResponse(json)) return;
        JSONArray list = new JSONObject(json).getJSONArray("list");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            HashMap<String, String> row = new HashMap<>();
            // The dateline is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
            // 1500000000000, before formatting; a missing dateline reads as 0.
            row.put("subject", o.optString("subject") + "  " + DateUtil.formatTime(o.optLong("dateline") * 1000L));
            row.put("message", o.optString("message"));
            rows.add(row);
        }
        // SimpleAdapter maps the two keys onto the built-in two-line item, subject to text1 and
        // message to text2.
        activity.listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"subject", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
