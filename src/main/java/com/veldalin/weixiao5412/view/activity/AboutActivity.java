/*
 * Shows the app version and an update badge, and handles taps on three rows. One row starts an
 * update check. The other two open WebViewActivity with a numeric type and a title. The handler is
 * registered in onCreate, and the loading dialog is built there and dismissed in onDestroy if it
 * is still showing.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.AppInfo;
import com.veldalin.weixiao5412.controller.util.UpdateChecker;
import com.veldalin.weixiao5412.model.update.UpdateStatus;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private Dialog loadingDialog;
	private String versionName = null;
	private ImageView updateIcon;
	/**
	 * Built with this activity; onCreate registers it through registerHandler under
	 * AboutActivity's class name.
	 */
	private Handler handler = new AboutHandler(this);

	/**
	 * Show the update icon if an update is available.
	 */
	final void updateIconVisibility() {
		// Reads the shared UpdateStatus instance on every call, so the badge matches its state at
		// that moment. GONE rather than INVISIBLE means the icon takes no space when hidden.
		if (UpdateStatus.getInstance().isUpdateAvailable()) {
			updateIcon.setVisibility(View.VISIBLE);
		} else {
			updateIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_update:
				// A new checker bound to this activity is built on every tap of the update row.
				UpdateChecker checker = new UpdateChecker(AboutActivity.this);
				checker.checkUpdate(true);
				break;
			case R.id.rl_copyright: {
				Intent  intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("title", getString(R.string.about_copyright_text));
				intent.setClass(AboutActivity.this,WebViewActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.rl_all_tips: {
				Intent  intent = new Intent();
				intent.putExtra("type", 2);
				intent.putExtra("title", getString(R.string.about_license));
				intent.setClass(AboutActivity.this,WebViewActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_about, null));
		String title = getIntent().getStringExtra("title");
		setTitleBar(title, -1, null);

		//注册handler
		registerHandler(AboutActivity.class.getName(), handler);

		TextView txtVersion = (TextView) this.findViewById(R.id.txtVersion);
		versionName = AppInfo.getVersionName();
		txtVersion.setText(versionName);

		findViewById(R.id.rl_update).setOnClickListener(this);
		findViewById(R.id.rl_all_tips).setOnClickListener(this);
		findViewById(R.id.rl_copyright).setOnClickListener(this);

		updateIcon = (ImageView) findViewById(R.id.icon_update);
		// Must run after updateIcon is bound on the line above, because the method dereferences
		// it.
		updateIconVisibility();
		// 初始化对话框
		loadingDialog = DialogFactory.createLoadingDialog(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a visible loading dialog is not left attached to the
		// closing window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
