/*
 * Runs the home screen shown after login: it renders the signed-in user's profile and class state
 * and a feature menu, and routes menu choices to their screens. onCreate registers a message
 * handler and a "MESSAGE_HAS_NEW" broadcast receiver, starts chat polling, and builds the views.
 * onResume redraws the profile from AccountManager each time the screen returns. Menu entries pass
 * through openClassConfig, which uses the account's check status or class id to decide whether to
 * open the configured screen. A "login_on_other_device" intent, arriving through onCreate or
 * onNewIntent, sends the user to the login screen.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.controller.data.FeatureConfig;
import com.veldalin.weixiao5412.controller.util.DownloadManager;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.jentity.ClassConfigEntity;
import com.veldalin.weixiao5412.model.result.UserInfo;
import com.veldalin.weixiao5412.view.adapter.MainMenuAdapter;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * Helper listener and handler classes are built with this activity, and openClassConfig and
 * showAddClassDialog are package-visible so they can call back into it.
 */
public class MainActivity extends BaseActivity {

	MainMenuAdapter adapter;
	private TextView classText;
	private TextView realNameText;
	private TextView whatsUpText;

	private LinearLayout checkedLayout;

	private Button checkButton;

	ImageView avatarImage;
	private ImageView genderImage;
	private LinearLayout checkFailLayout;
	private ListView listView;

	/**
	 * Registered in onCreate under this class's full name through registerHandler.
	 */
	private Handler handler = new MainHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

	/**
	 * Kept so onDestroy can unregister the same instance; it stays null until onCreate registers
	 * it.
	 */
	private BroadcastReceiver receiver = null;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only request code 2 with RESULT_OK acts: this screen finishes and the splash screen
		// restarts with action "relogin". Other results fall through to the superclass unchanged.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			finish();
			final Intent intent = new Intent(MainActivity.this,
					SplashScreenActivity.class);
			intent.setAction("relogin");
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerHandler(MainActivity.class.getName(), handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("MESSAGE_HAS_NEW");
		receiver = new NewMessageReceiver(this);
		// On API 33 and above the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED); else registerReceiver(receiver, filter);
		// polls the chat server; new messages raise "MESSAGE_HAS_NEW"
		ChatManager.getInstance().receive();

		final LayoutInflater inflater = LayoutInflater.from(this);
		final View v = inflater.inflate(R.layout.activity_main, null);
		setContentView(v);
		final ImageView imageUserMasking = (ImageView) v.findViewById(R.id.iv_user_masking);
		// The masking overlay is shown once. On first display the flag is saved at once, so later
		// launches hide the overlay even if it is never touched.
		final boolean maskingShown=AccountManager.getInstance().isMaskingShown();

		imageUserMasking.setVisibility(maskingShown?View.GONE:View.VISIBLE);
		if(!maskingShown){
			AccountManager.getInstance().setMaskingShown();
			imageUserMasking.setOnTouchListener(new MaskingTouchListener(this, imageUserMasking));
		}

		setTitleBar(
				AppConfig.APP_NAME,
				R.drawable.btn_setting, new SettingClickListener(this));
		setLeftButtonVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.list_view);
		adapter = new MainMenuAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		SettingActivity.setListHeightToContent(listView);
		listView.setFocusable(false);

		classText = (TextView) findViewById(R.id.tv_class);
		realNameText = (TextView) findViewById(R.id.tv_real_name);
		whatsUpText = (TextView) findViewById(R.id.tv_whats_up);
		avatarImage = (ImageView) findViewById(R.id.iv_avatar);
		genderImage = (ImageView) findViewById(R.id.iv_gander);

		checkedLayout = (LinearLayout) findViewById(R.id.ll_checked);
		checkFailLayout = (LinearLayout) findViewById(R.id.ll_check_fail);
		checkButton = (Button) findViewById(R.id.btn_check);

		checkButton.setOnClickListener(new CheckClickListener(this));

		DownloadManager downloadManager = new DownloadManager(this);
		downloadManager.start(false);

		// Covers an activity started fresh with this action; onNewIntent covers an instance that
		// is already running.
		final String action = getIntent().getAction();
		final String description = getIntent().getStringExtra("description");
		if ("login_on_other_device".equals(action)) {// 在别的设备上登录
			logoutOnOtherDevice(description);
		}

		FeatureConfig.getInstance().update();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		// Reads the new intent directly, because onNewIntent does not replace what getIntent
		// returns.
		final String action = intent.getAction();
		final String description = intent.getStringExtra("description");
		if ("login_on_other_device".equals(action)) {// 在别的设备上登录
			logoutOnOtherDevice(description);
		}
	}

	@Override
	protected void onResume() {
		// The menu is refreshed on every return to this screen, not only on creation.
		if (adapter != null) {
			adapter.refresh();
		}

		final UserInfo account = AccountManager.getAccount();
		// Any classStatus other than 1 counts as no class added. The class text is shown, and the
		// localized "not chosen" substring is colored red. For example, if it starts at index 4
		// and is 3 characters long, the span covers 4 to 7. With EXCLUSIVE_INCLUSIVE, text typed
		// right after it would also turn red.
		if (account.classStatus != 1) {// 用户未添加班级
			final String classStr = AccountManager.getClassText();
			final String notChosen = getString(R.string.not_choese);
			CharSequence classLabel = classStr;
			final int index = classStr.indexOf(notChosen);
			if (index >= 0) {
				classLabel = new SpannableStringBuilder(classStr);
				final ForegroundColorSpan span = new ForegroundColorSpan(
						Color.RED);
				((SpannableStringBuilder) classLabel).setSpan(span, index,
						index + notChosen.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			classText.setText(classLabel);
			classText.setVisibility(View.VISIBLE);

			// Both check-status layouts are hidden while no class is added.
			checkedLayout.setVisibility(View.GONE);
			checkFailLayout.setVisibility(View.GONE);
		} else {// 用户已添加班级
			classText.setText("");
			classText.setVisibility(View.GONE);

			// 认证相关
			if (account.checkStatus == 1) {
				checkedLayout.setVisibility(View.GONE);
				checkFailLayout.setVisibility(View.GONE);
			} else if (account.checkStatus == 2) {
				checkedLayout.setVisibility(View.GONE);
				checkFailLayout.setVisibility(View.VISIBLE);
			} else {
				checkedLayout.setVisibility(View.VISIBLE);
				checkFailLayout.setVisibility(View.GONE);
			}
		}

		final String realName = AccountManager.getRealName();
		realNameText.setText(realName);

		// An empty whatsUp leaves the view's previous text in place instead of clearing it.
		if (!StringUtil.isEmpty(account.whatsUp)) {// 有说说
			whatsUpText.setText(account.whatsUp);
		}

		LogUtil.debug("dev", account.id);

		// Only gender 1 gets the male icon; every other value, including 0 and unknown codes, gets
		// the female icon.
		if (account.gender == 1) {
			genderImage.setBackgroundResource(R.drawable.icon_male);
		} else {
			genderImage.setBackgroundResource(R.drawable.icon_female);
		}

		AccountManager.loadAvatar(avatarImage);

		// The superclass resume runs after the views are updated.
		super.onResume();
	}

	final void showAddClassDialog() {
		// No cancel text is passed; the confirm action is handled by AddClassDialogListener with
		// this activity.
		DialogFactory.createConfirmDialog(this,
				getString(R.string.tip_please_add_class_main), null, getString(R.string.tip_please_add_class_main_ok),
				new AddClassDialogListener(this)).show();
	}

	// Opens the screen configured for the entry; some screens depend on the check status or an added class
	static void openClassConfig(final MainActivity activity, final ClassConfigEntity entity) {
		// A type with no registered activity only shows a "please wait" toast.
		final Class<?> targetClass = AppConfig.ENTRY_ACTIVITIES.get(entity.getType());
		if (targetClass != null) {
			if (MyClassActicity.class.equals(targetClass)) {
				// When a check is required, status 1 opens ChooseClassActivity instead of the
				// mapped target, status 2 shows a check-failed toast, and any other status shows a
				// wait-for-check toast.
				if (AccountManager.requiresCheck()) {
					if (AccountManager.requiresCheck()) {
						final int checkStatus = AccountManager.getInstance().getCheckStatus();
						if (checkStatus == 1) {
							final Intent intent = new Intent(activity, ChooseClassActivity.class);
							intent.putExtra("title", entity.getName());
							activity.startActivity(intent);
						} else if (checkStatus == 2) {
							ToastUtil.show(activity.getString(R.string.tip_check_fail));
						} else {
							ToastUtil.show(activity.getString(R.string.please_wait_check));
						}
					}
				} else if (StringUtil.isEmpty(AccountManager.getInstance().getClassId())) {
					// With no check required and an empty class id, the user is asked to add a
					// class first.
					activity.showAddClassDialog();
				} else {
					final Intent intent = new Intent(activity, targetClass);
					intent.putExtra("title", entity.getName());
					activity.startActivity(intent);
				}
			} else if (ContactsActivity.class.equals(targetClass)) {
				// The contacts entry follows the same gates, except that status 1 opens the mapped
				// activity itself.
				if (AccountManager.requiresCheck()) {
					if (AccountManager.requiresCheck()) {
						final int checkStatus = AccountManager.getInstance().getCheckStatus();
						if (checkStatus == 1) {
							final Intent intent = new Intent(activity, targetClass);
							intent.putExtra("title", entity.getName());
							activity.startActivity(intent);
						} else if (checkStatus == 2) {
							ToastUtil.show(activity.getString(R.string.tip_check_fail));
						} else {
							ToastUtil.show(activity.getString(R.string.please_wait_check));
						}
					}
				} else if (StringUtil.isEmpty(AccountManager.getInstance().getClassId())) {
					activity.showAddClassDialog();
				} else {
					final Intent intent = new Intent(activity, targetClass);
					intent.putExtra("title", entity.getName());
					activity.startActivity(intent);
				}
			} else {
				// Entries other than the class and contacts screens open directly, with the entry
				// name passed as "title".
				final Intent intent = new Intent(activity, targetClass);
				intent.putExtra("title", entity.getName());
				activity.startActivity(intent);
			}
		} else {
			ToastUtil.show(activity.getString(R.string.please_wait));
		}
	}

	private void logoutOnOtherDevice(final String description) {
		final Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TOP starts login in a task; the action and description are passed on
		// so the login screen can explain why. finish then removes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("login_on_other_device");
		intent.putExtra("description", description);
		startActivity(intent);
		finish();
	}

}
