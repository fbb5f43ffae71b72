/*
 * Lists a class's homework: requestTasks asks NetWorkService for the tasks of classId,
 * TaskListHandler hands reply 2031 to showTasks, and showTasks stores the parsed topics in tasks
 * and shows them as two-line rows. The item listener reads tasks by position to open a detail, and
 * the add button starts TaskSendActivity, whose RESULT_OK triggers a fresh request.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.result.Topic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作业列表：点一项看详情，标题栏按钮发布作业
 */
public class TaskListActivity extends BaseActivity {
    String classId;
    ListView listView;
    View loadingView;
    ArrayList<Topic> tasks;
    private Handler handler = new TaskListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(TaskListActivity.class.getName(), handler);
        setContentView(R.layout.activity_task_list);
        classId = getIntent().getStringExtra("cid");
        // An empty or missing "cid" extra falls back to the account's own class.
        if (StringUtil.isEmpty(classId)) {
            classId = AccountManager.getInstance().getClassId();
        }
        setTitleBar(getIntent().getStringExtra("title"), R.drawable.icon_task_add, new TaskListAddClickListener(this));
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = findViewById(R.id.rl_loading);
        listView.setOnItemClickListener(new TaskListItemClickListener(this));
        requestTasks();
    }

    void requestTasks() {
        // Shown again on every request, including the reload after a task is sent; showTasks hides
        // it.
        loadingView.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_Task_List");
        intent.putExtra("cid", classId);
        startService(intent);
    }

    // 发布成功后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            requestTasks();
        }
    }

    static void showTasks(TaskListActivity activity, String json) {
        activity.loadingView.setVisibility(View.GONE);
        if (!activity.checkResponse(json)) return;
        // tasks is replaced before the adapter is set, so row positions match tasks indexes for
        // TaskListItemClickListener.
        activity.tasks = ResponseParser.parseTaskList(json);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (Topic task : activity.tasks) {
            HashMap<String, String> row = new HashMap<>();
            row.put("title", task.title);
            // The second line joins name, time and the task_use_time text filled with useTime,
            // each separated by two spaces.
            row.put("info", task.name + "  " + task.time + "  "
                    + activity.getString(R.string.task_use_time, task.useTime));
            rows.add(row);
        }
        // The keys title and info map to text1 and text2 of the platform two-line row layout.
        activity.listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
