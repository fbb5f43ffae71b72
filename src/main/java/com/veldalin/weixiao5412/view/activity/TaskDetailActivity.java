/*
 * Shows a homework topic with its replies: onCreate registers a handler under this class name and
 * asks NetWorkService for the detail of the "tid" extra, and TaskDetailHandler passes the reply to
 * showDetail, which builds the reply list. One VoicePlayer is shared with the adapter and stopped
 * whenever the screen pauses.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.view.adapter.ReplyListAdapter;

import org.json.JSONObject;

/**
 * 作业详情和回复
 */
public class TaskDetailActivity extends BaseActivity {
    ListView listView;
    View loadingView;
    ReplyListAdapter adapter;
    private VoicePlayer player = new VoicePlayer();
    private Handler handler = new TaskDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before startService, so the handler is already in place when the reply is
        // routed by this name.
        registerHandler(TaskDetailActivity.class.getName(), handler);
        setContentView(R.layout.activity_task_list);
        setTitleBar(getIntent().getStringExtra("title"), -1, null);
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = findViewById(R.id.rl_loading);
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_Task_Detail");
        intent.putExtra("tid", getIntent().getStringExtra("tid"));
        startService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.stop();
    }

    static void showDetail(TaskDetailActivity activity, String json) throws Exception {
        activity.loadingView.setVisibility(View.GONE);
        // On a rejected reply the loading view is still hidden and the list stays empty.
        if (!activity.checkResponse(json)) return;
        // The topic comes from the reply's "topic" object; if that key is missing getJSONObject
        // throws, and TaskDetailHandler only prints the error.
        activity.adapter = new ReplyListAdapter(ResponseParser.parseReplies(json),
                ResponseParser.parseTopic(new JSONObject(json).getJSONObject("topic")), activity);
        activity.adapter.setMediaPlayer(activity.player);
        activity.listView.setAdapter(activity.adapter);
    }
}
