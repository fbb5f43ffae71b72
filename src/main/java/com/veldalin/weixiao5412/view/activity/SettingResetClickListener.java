/*
 * Dispatches taps on the middle rows of the settings screen. Only row 2 opens
 * ResetPasswordActivity, titled from centerItems[2]. Row 0 does nothing, and every other row shows
 * a please-wait tip.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

/**
 * 设置页面的中间选项按钮监听器
 */
final class SettingResetClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingResetClickListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int itemPos, final long id) {
		if (itemPos != 0) {
			if (itemPos == 2) {
				final Intent intent = new Intent(activity,
						ResetPasswordActivity.class);
				intent.putExtra("title", SettingActivity.centerItems[itemPos]);
				activity.startActivity(intent);
			} else {
				ToastUtil.show(activity.getString(R.string.please_wait));
			}
		}
	}
}
