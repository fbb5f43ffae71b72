/*
 * Requests a class's week timetable from NetWorkService and draws it as a grid. The reply arrives
 * as message 2043 on ClassTableHandler, registered in BaseActivity's handler map under this class
 * name, which calls showTable. The class id and name come from the intent when given, else from
 * the stored account and ClassManager.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ClassDataParser;
import com.veldalin.weixiao5412.controller.data.ClassManager;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.result.TimetableEntity;
import com.veldalin.weixiao5412.view.adapter.ClassTimetableAdapter;

import java.util.ArrayList;

/**
 * 一周课程表：8 列，第一列是节次
 */
public class ClassTableActivity extends BaseActivity {
    GridView tableGrid;
    View loadingView;
    private Handler handler = new ClassTableHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the request starts, so the reply has a handler to find.
        registerHandler(ClassTableActivity.class.getName(), handler);
        setContentView(R.layout.activity_class_table);
        Intent intent = getIntent();
        setTitleBar(intent.getStringExtra("title"), -1, null);
        String classId = intent.getStringExtra("cid");
        // An empty or missing "cid" falls back to the account's class.
        if (StringUtil.isEmpty(classId)) {
            classId = AccountManager.getInstance().getClassId();
        }
        String className = intent.getStringExtra("className");
        if (StringUtil.isEmpty(className)) {
            className = ClassManager.getClassName();
        }
        ((TextView) findViewById(R.id.tv_class_name)).setText(className);
        tableGrid = (GridView) findViewById(R.id.gv_table);
        loadingView = findViewById(R.id.rl_loading);
        Intent request = new Intent(this, NetWorkService.class);
        request.setAction("Action_Get_Timetable");
        request.putExtra("cid", classId);
        startService(request);
    }

    static void showTable(ClassTableActivity activity, String json) {
        // The spinner goes away whether or not the reply passes; on failure checkResponse shows a
        // toast and the grid stays empty.
        activity.loadingView.setVisibility(View.GONE);
        if (!activity.checkResponse(json)) return;
        String[][] week = ClassDataParser.parseWeek(json);
        ArrayList<TimetableEntity> cells = new ArrayList<>();
        // Cells are laid out row by row: a blank corner and the day names, then for each of 10
        // periods its number followed by the 7 days' entries, so week must hold 7 days of at least
        // 10 periods each.
        cells.add(new TimetableEntity(0, ""));
        for (String day : "一二三四五六日".split("")) {
            cells.add(new TimetableEntity(0, day));
        }
        for (int p = 0; p < 10; p++) {
            cells.add(new TimetableEntity(0, String.valueOf(p + 1)));
            for (int d = 0; d < 7; d++) {
                cells.add(new TimetableEntity(0, week[d][p]));
            }
        }
        activity.tableGrid.setAdapter(new ClassTimetableAdapter(activity, cells));
    }
}
