/*
 * Builds the settings screen from three string arrays, each shown in its own ListView with its own
 * click listener. The item arrays and the current selection are public statics, so the listener
 * classes and other code can read them. Every list is sized to its full content height. The
 * quit-school and logout confirmations are built once and then reused. Each loadFeatureConfig call
 * shows a fresh loading dialog while FeatureConfig loads.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.FeatureConfig;
import com.veldalin.weixiao5412.view.adapter.StringArrayAdapter;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reset to the first top item on every onCreate. Because it is static, it outlives this
     * activity instance.
     */
    public static String selectedSetting = null;

    /**
     * Static arrays, reloaded from resources each time onCreate runs.
     */
    public static String[] topItems = null;
    public static String[] centerItems = null;
    public static String[] bottomItems = null;

    private ListView topList;
    private ListView centerList;
    private ListView bottomList;

    private StringArrayAdapter topAdapter;

    private AdapterView.OnItemClickListener topItemListener = new SettingItemClickListener(this);

    private AdapterView.OnItemClickListener centerItemListener = new SettingResetClickListener(this);

    private AdapterView.OnItemClickListener bottomItemListener = new SettingBottomItemClickListener(this);

    Dialog quitDialog, exitDialog;

    /**
     * Makes the list exactly as tall as its rows so none need scrolling. Each row view is built by
     * the adapter and measured unconstrained with measure(0, 0). The heights are summed, and a
     * divider is added between each pair of rows. Example: 3 rows of 48 px with a 1 px divider
     * give 144 + 2 = 146 px. The adapter must already be set, or nothing changes.
     */
    public static void setListHeightToContent(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int adaptCount = listAdapter.getCount();
        for (int i = 0; i < adaptCount; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽，高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // getCount() - 1 dividers, because none is drawn after the last row.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * Built on the first call and cached in quitDialog. Later calls show the same dialog with the
     * same QuitSchoolDialogListener.
     */
    static void showQuitSchoolDialog(SettingActivity activity) {
        if (activity.quitDialog == null) {
            activity.quitDialog = DialogFactory.createConfirmDialog(activity,
                    activity.getString(R.string.tip_quit_school), activity.getString(R.string.cancel),
                    activity.getString(R.string.ok), new QuitSchoolDialogListener(activity));
        }
        activity.quitDialog.show();
    }

    /**
     * The logout confirmation, from btn_exit and the top list's exit row; built on first use.
     */
    static void showExitDialog(SettingActivity activity) {
        if (activity.exitDialog == null) {
            activity.exitDialog = DialogFactory.createConfirmDialog(activity,
                    activity.getString(R.string.tip_quit), activity.getString(R.string.cancel),
                    activity.getString(R.string.ok), new SettingExitDialogListener(activity));
        }
        activity.exitDialog.show();
    }

    /**
     * Unlike the confirm dialogs, this one is not cached: every call creates and shows a new
     * loading dialog.
     */
    static void loadFeatureConfig(SettingActivity activity) {
        // the loading dialog is handed to the callback
        Dialog dialog = DialogFactory.createLoadingDialog(activity);
        dialog.show();
        FeatureConfig.getInstance().load(new FeatureConfigLoadCallback(activity, dialog));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                showExitDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_setting, null);
        setContentView(view);

        setTitleBar((String) MainApplication.getInstance().getText(R.string.setting), -1, null);

        topList = (ListView) findViewById(R.id.lv_setting_top);
        centerList = (ListView) findViewById(R.id.lv_setting_center);
        bottomList = (ListView) findViewById(R.id.lv_setting_bottom);

        topItems = getResources().getStringArray(R.array.setting_list_top);
        // The setting_list_top array must have at least one item, or this index throws.
        selectedSetting = topItems[0];
        topAdapter = new StringArrayAdapter(topItems, this);
        topList.setAdapter(topAdapter);

        centerItems = getResources().getStringArray(R.array.setting_list_center);
        StringArrayAdapter centerAdapter = new StringArrayAdapter(centerItems, this);
        centerList.setAdapter(centerAdapter);

        bottomItems = getResources().getStringArray(R.array.setting_list_bottom);
        StringArrayAdapter bottomAdapter = new StringArrayAdapter(bottomItems, this);
        bottomList.setAdapter(bottomAdapter);

        // Called after the adapters are set, because the method measures rows through each list's
        // adapter.
        setListHeightToContent(topList);
        setListHeightToContent(centerList);
        setListHeightToContent(bottomList);

        topList.setOnItemClickListener(topItemListener);
        centerList.setOnItemClickListener(centerItemListener);
        bottomList.setOnItemClickListener(bottomItemListener);

        findViewById(R.id.btn_exit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the top rows are
        // rebuilt before the screen shows again.
        topAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
