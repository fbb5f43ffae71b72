/*
 * Lets the user pick a start school year or a class. onCreate reads the intent action to choose
 * the mode, sets the prompt text, shows the loading layout and asks NetWorkService for the
 * matching list. Replies go to ClassListHandler, which is registered under this class name before
 * the request starts. Taps on list rows go to ClassItemClickListener. Both objects hold this
 * activity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.result.ClassInfo;

import java.util.ArrayList;

public class SetClassActivity extends BaseActivity  {
	private Handler handler = new ClassListHandler(this);
	private TextView promptText, tipText;
	ListView classListView;
	/**
	 * 0 means choosing a start year and 1 means choosing a class. onCreate sets it from the intent
	 * action before any view or request uses it.
	 */
	int mode = 0;
	Context context;
    /**
     * Set only in mode 1, from the "start_year" extra, and then forwarded with the class request.
     */
    private String startYear;
    String title;
    RelativeLayout loadingLayout;
    ArrayList<ClassInfo> schoolClasses;
	
	AdapterView.OnItemClickListener itemClickListener = new ClassItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before startService at the end of onCreate, so the handler exists before the
		// service is asked for data.
		registerHandler(SetClassActivity.class.getName(), handler);
		context = this;

		Intent it = getIntent();
		// Any other action, including a null one, selects mode 1. For example, an intent with no
		// action lists the classes for its "start_year" extra.
		if ("get_start_year".equals(it.getAction())) {
			mode = 0;
		} else {
			mode = 1;
		}
		title = it.getStringExtra("title");

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_set_class, null);
		setContentView(view);

        // The title bar takes a resource string chosen by mode. This local hides the field, which
        // keeps the "title" extra unused here.
        String title = mode != 0 ? getString(R.string.set_class) : getString(R.string.account_edit_start_school_year);

		setTitleBar(title, -1, null);
		promptText = (TextView) findViewById(R.id.tv_start_year);
		tipText = (TextView) findViewById(R.id.tv_tip);
		tipText.setVisibility(TextView.GONE);
		classListView = (ListView) findViewById(R.id.lv_classes);
		classListView.setOnItemClickListener(itemClickListener);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

        if (mode == 0) {
            promptText.setText(R.string.please_chose_year);
        } else if (mode == 1) {
            startYear = getIntent().getStringExtra("start_year");
            promptText.setText(R.string.please_chose_class);
        } else {
            promptText.setText(R.string.please_chose_class_teacher);
        }

        // The loading layout is made visible before the service is started.
        loadingLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, NetWorkService.class);
        if (mode == 1) {
            intent.setAction("Action_Get_Classes");
            // If the extra is absent, null is forwarded.
            intent.putExtra("start_year", startYear);
        } else if (mode == 0) {
            intent.setAction("Action_Get_Start_Year");
        } else if (mode == 4) {
            intent.setAction("Action_Get_ADD_Classes");
        } else {
            intent.setAction("Action_Get_My_Classes");
        }
        startService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
