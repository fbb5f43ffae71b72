/*
 * Fetches the user's classes through NetWorkService and lists them; tapping one stores it as the
 * account's current class and moves to MyClassActicity. Unlike the screens that register a
 * handler, the reply comes back through a WXResultReceiver passed in the intent, whose callback
 * ChooseClassCallback fills classes and the list.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.service.WXResultReceiver;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.result.ClassInfo;

import java.util.ArrayList;

/**
 * Lets a checked user pick one of their classes (opened from the home menu with "title"); the pick
 * becomes the account's class and opens MyClassActicity for it.
 */
public class ChooseClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView classListView;
    /**
     * Starts empty so the field is never null; ChooseClassCallback replaces it with the parsed
     * reply, and list positions index into it.
     */
    ArrayList<ClassInfo> classes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        setTitleBar(getIntent().getStringExtra("title"), -1, null);
        classListView = (ListView) findViewById(R.id.lv_classes);
        classListView.setOnItemClickListener(this);
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_My_Classes");
        // The receiver is given a Handler made on the main thread during onCreate.
        WXResultReceiver receiver = new WXResultReceiver(new Handler());
        receiver.setCallback(new ChooseClassCallback(this));
        intent.putExtra("wx_receiver", receiver);
        startService(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassInfo info = classes.get(position);
        // The choice is written to AccountManager before leaving, so screens that fall back to the
        // stored class id, such as the timetable, use this class.
        AccountManager.getInstance().setClassId(info.id);
        AccountManager.getInstance().setClassName(info.name);
        AccountManager.getInstance().setYear(info.year);
        Intent intent = new Intent(this, MyClassActicity.class);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("cid", info.id);
        intent.putExtra("className", info.name);
        startActivity(intent);
        // Finishing removes the chooser, so back from the class screen skips past it.
        finish();
    }
}
