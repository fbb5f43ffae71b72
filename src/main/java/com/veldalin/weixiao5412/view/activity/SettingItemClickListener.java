/*
 * Dispatches taps on the top rows of the settings screen. Row 0 opens AccountShowActivity, row 1
 * opens SetContectActivity, and row 3 shows the exit dialog. Every other row only shows a
 * please-wait tip.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

/**
 * 设置页面的顶部选项按钮监听器
 */
final class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final SettingActivity activity;

    SettingItemClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int itemPos, long id) {
        if (itemPos == 0) {
            Intent intent = new Intent(activity, AccountShowActivity.class);
            // The title comes from topItems at the same index, so that array needs entries at
            // indexes 0 and 1.
            intent.putExtra("title", SettingActivity.topItems[itemPos]);
            activity.startActivity(intent);
        } else if (itemPos == 1) {
            Intent intent = new Intent(activity, SetContectActivity.class);
            intent.putExtra("title", SettingActivity.topItems[itemPos]);
            activity.startActivity(intent);
        } else if (itemPos == 3) {
            SettingActivity.showExitDialog(activity);
        } else {
            ToastUtil.show(activity.getString(R.string.please_wait));
        }
    }
}
