/*
 * Loads the current account into an edit form and keeps the working values in package-visible
 * fields, which the listener objects can reach because each is built with this activity. onCreate
 * registers the handler, binds every view, and copies birth date, region codes, blood type and
 * class id from the account. It then wires the province, blood and gender selectors and the date
 * picker. One click listener serves the save icon and the avatar, class, start-year and birthday
 * rows. A chosen class or start year comes back through onActivityResult, and the avatar is
 * reloaded on every resume.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.AccountController;
import com.veldalin.weixiao5412.controller.data.AddressData;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.entity.AccountInfo;
import com.veldalin.weixiao5412.view.adapter.StringSpinnerAdapter;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * Edits the current account's profile. Every field starts from AccountController.getAccount(), and the
 * listener classes take this activity as their argument.
 */
public class AccountEditActivity extends BaseActivity {
	private final int requestCode = 10;
	//用户填写的姓名
	EditText realNameEdit = null;
	//用户填写的宣言
	EditText whatsUpEdit = null;
	//显示用户生日的日期
	TextView yearText = null;
	TextView monthText = null;
	TextView dayText = null;
	//入学年份
	TextView startYearText = null;
	//班级
	TextView classText = null;
	//学号
	EditText studentIdEdit = null;
	//血型
	private StringSpinnerAdapter bloodAdapter;
	private Spinner bloodSpinner = null;
	//家乡所在省份city
	private Spinner provinceSpinner = null;
	//家乡所在市city
	Spinner citySpinner = null;
	//家乡所在区district
	EditText districtEdit = null;
	//居住所在省份city
	private Spinner addressProvinceSpinner = null;
	//居住所在市city
	Spinner addressCitySpinner = null;
	//居住所在区district
	EditText addressDistrictEdit = null;
	//用户的头像ImageView
	private ImageView avatarView = null;
	//设置班级和迎新年布局
	private LinearLayout classLayout = null;
	private LinearLayout startYearLayout = null;
	//学号布局
	private LinearLayout studentIdLayout = null;
	//生日日期选择器
	DatePickerDialog birthDatePicker;
	//性别选择
	private RadioGroup genderGroup = null;
	//生日
	int birthYear, birthMonth, birthDay;
	//省代码
	String provinceCode;
	//市代码
	String cityCode;
	//居住地省代码
	String addressProvinceCode;
	//居住地市代码
	String addressCityCode;
	//用户账号信息实体
	AccountInfo accountInfo;
	String[] birthOptions;
	String[] genderOptions;
	StringSpinnerAdapter cityAdapter;
	StringSpinnerAdapter addressCityAdapter;
	String[] bloodOptions;
	String bloodType;
	int gender;
	/**
	 * Public. onActivityResult replaces it with the returned cid, or with an empty string when a
	 * different start year makes the old class invalid.
	 */
	public String classId;
	Dialog loadingDialog;
	Handler handler = new AccountEditHandler(this);
	/**
	 * A single instance is shared by the title-bar save icon and the avatar, class, start-year and
	 * birthday rows.
	 */
	private View.OnClickListener clickListener = new AccountEditClickListener(this);
	private AdapterView.OnItemSelectedListener bloodSelectedListener = new AccountSpinnerListener(this);
	private AdapterView.OnItemSelectedListener provinceSelectedListener = new AccountEditProvinceListener(this);
	AdapterView.OnItemSelectedListener citySelectedListener = new AccountEditCityListener(this);
	private AdapterView.OnItemSelectedListener addressProvinceSelectedListener = new AccountEditAddressProvinceListener(this);
	AdapterView.OnItemSelectedListener addressCitySelectedListener = new AccountEditAddressCityListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerHandler(AccountEditActivity.class.getName(), handler);
		View v = LayoutInflater.from(AccountEditActivity.this).inflate(R.layout.activity_account_edit, null);
		setContentView(v);
		String title = getIntent().getStringExtra("title");
		// Passes the save drawable together with the shared click listener, so the title-bar
		// button goes to the same listener as the form rows.
		setTitleBar(title, R.drawable.icon_account_save, clickListener);

		realNameEdit = (EditText) findViewById(R.id.et_real_name);
		whatsUpEdit = (EditText) findViewById(R.id.et_whatsup);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		yearText = (TextView) findViewById(R.id.tv_year);
		monthText = (TextView) findViewById(R.id.tv_month);
		dayText = (TextView) findViewById(R.id.tv_day);
		startYearText = (TextView) findViewById(R.id.tv_start_year);
		classText = (TextView) findViewById(R.id.tv_class);
		studentIdEdit = (EditText) findViewById(R.id.et_student_id);
		bloodSpinner = (Spinner) findViewById(R.id.sp_blood);
		provinceSpinner = (Spinner) findViewById(R.id.sp_sheng);
		citySpinner = (Spinner) findViewById(R.id.sp_shi);
		districtEdit = (EditText) findViewById(R.id.et_qu);
		addressProvinceSpinner = (Spinner) findViewById(R.id.sp_sheng_address);
		addressCitySpinner = (Spinner) findViewById(R.id.sp_shi_address);
		addressDistrictEdit = (EditText) findViewById(R.id.et_qu_address);

		//设置性别监听器
		genderGroup = (RadioGroup) findViewById(R.id.rg_gander);
		genderGroup.setOnCheckedChangeListener(new AccountEditGenderListener(this));

		//设置修改头像的事件响应器
		findViewById(R.id.ll_avatar).setOnClickListener(clickListener);
		classLayout = (LinearLayout) findViewById(R.id.ll_set_class);
		classLayout.setOnClickListener(clickListener);
		startYearLayout = (LinearLayout) findViewById(R.id.ll_set_start_year);
		startYearLayout.setOnClickListener(clickListener);
		//学号Layout
		studentIdLayout = (LinearLayout) findViewById(R.id.ll_student_id);

		findViewById(R.id.ll_set_birthday).setOnClickListener(clickListener);

		loadingDialog = DialogFactory.createLoadingDialog(this);

		//获取用户帐号信息
		accountInfo = AccountController.getAccount();
		//初始化生日信息
		birthYear = accountInfo.birthYear;
		birthMonth = accountInfo.birthMonth;
		birthDay = accountInfo.birthDay;
		//获取真实姓名
		realNameEdit.setText(accountInfo.realName);
		// When whatsUp is empty the field shows the default whats_up text instead, so that text is
		// what the field holds if the user leaves it unchanged.
		if (StringUtil.isEmpty(accountInfo.whatsUp)){
			whatsUpEdit.setText(R.string.whats_up);
		} else {
			whatsUpEdit.setText(accountInfo.whatsUp);
		}

		// Start year, student id and class are filled in only for accounts whose userType is not
		// 1. The else branch hides all three layouts.
		if (accountInfo.userType != 1) {//1表示教师
			//获取入学时间
			startYearText.setText(accountInfo.startYear);
			//获取学号
			studentIdEdit.setText(accountInfo.studentId);
			//获取班级信息
			String className = accountInfo.className;
			//未选择:
			String notChoese = getString(R.string.not_choese);
			//不知道
			String notKnow = getString(R.string.not_know);
			//需要选择
			String tipPleaseChoise = getString(R.string.tip_please_choise);
			// An empty name, the don't-know label and the please-choose prompt all become the
			// parenthesised not-chosen label, so the red highlight below applies to them.
			if (StringUtil.isEmpty(className) || notKnow.equals(className) || tipPleaseChoise.equals(className)){
				className = "(" + getString(R.string.not_choese) + ")";
			}
			// indexOf also matches a real class name that contains the not-chosen label, and only
			// that substring turns red. Example: with a three-character label, "(" + label + ")"
			// has five characters and the span runs from index 1 up to, but not including, 4.
			int cursor = className.indexOf(notChoese);
			if (cursor >= 0) {
				SpannableStringBuilder style = new SpannableStringBuilder(className);
				// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end takes on the red
				// colour and text inserted at its start does not.
				style.setSpan(new ForegroundColorSpan(Color.RED), cursor, cursor + notChoese.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				classText.setText(style);
			} else {
				classText.setText(className);
			}
		} else {
			//隐藏学号，班级，迎新年布局
			studentIdLayout.setVisibility(View.GONE);
			classLayout.setVisibility(View.GONE);
			startYearLayout.setVisibility(View.GONE);
		}

		//获取生日日期
		dayText.setText("" + accountInfo.birthDay);
		// The date labels show the raw ints without zero padding, so month 3 reads "3".
		monthText.setText("" + accountInfo.birthMonth);
		yearText.setText("" + accountInfo.birthYear);
		//获取家乡省代码
		provinceCode = accountInfo.provinceCode;
		//获取家乡市代码
		cityCode = accountInfo.cityCode;
		//获取居住地省代码
		addressProvinceCode = accountInfo.addressProvinceCode;
		//获取居住地市代码
		addressCityCode = accountInfo.addressCityCode;
		//获取血型信息
		bloodType = accountInfo.bloodType;
		//获取家乡所在区district
		districtEdit.setText(accountInfo.district);
		//获取居住所在区district
		addressDistrictEdit.setText(accountInfo.addressDistrict);
		//获取班级代码
		classId = accountInfo.classId;
		//获取头像信息
		AccountManager.loadAvatar(avatarView);

		//配置地址选择Spinner
		provinceAdapter = new StringSpinnerAdapter(AddressData.provinces, this);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(provinceSelectedListener);
		// A negative index skips setSelection and leaves the spinner on its default first entry,
		// rather than passing an invalid position.
		int provinceIdx = AddressData.indexOfProvince(provinceCode);
		if (provinceIdx >= 0)
			provinceSpinner.setSelection(provinceIdx);
		// The residence spinner gets its own adapter instance over the same province list.
		addressProvinceAdapter = new StringSpinnerAdapter(AddressData.provinces, this);
		addressProvinceSpinner.setAdapter(addressProvinceAdapter);
		addressProvinceSpinner.setOnItemSelectedListener(addressProvinceSelectedListener);
		int addressProvinceIdx = AddressData.indexOfProvince(addressProvinceCode);
		if (addressProvinceIdx >= 0)
			addressProvinceSpinner.setSelection(addressProvinceIdx);

		//配置血型选择Spinner
		bloodOptions = getResources().getStringArray(R.array.blood_list);
		// Stays at position 0 when bloodType is null or matches no entry. The loop has no break,
		// so with duplicate entries the last match would win.
		int selectPos = 0;
		for (int i = 0, len = bloodOptions.length; i < len; i++) {
			if (bloodOptions[i].equals(bloodType)) {
				selectPos = i;
			}
		}
		bloodAdapter = new StringSpinnerAdapter(bloodOptions, this);
		bloodSpinner.setAdapter(bloodAdapter);
		bloodSpinner.setOnItemSelectedListener(bloodSelectedListener);
		bloodSpinner.setSelection(selectPos);

		//设置性别选择
		RadioButton male = (RadioButton) findViewById(R.id.male);
		RadioButton female = (RadioButton) findViewById(R.id.female);
		// Only gender 1 checks male; every other value, including 0 and 2, checks female.
		if (accountInfo.gender == 1) {
			male.setChecked(true);
			female.setChecked(false);
		} else {
			female.setChecked(true);
			male.setChecked(false);
		}
		//配置生日选择器
		birthDatePicker = new DatePickerDialog(this, new AccountEditDateSetListener(this), birthYear, birthMonth - 1, birthDay);
	}

	/**
	 * Declared after onCreate but assigned inside it, before the spinners are given them.
	 */
	private StringSpinnerAdapter addressProvinceAdapter;
	private StringSpinnerAdapter provinceAdapter;

	//页面返回的回调方法，主要用于从选择班级和迎新年界面返回
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Ignores cancelled results, results without data and any result with requestCode 2. A
		// result whose "_class" extra is non-empty sets the class; any other is read as a
		// start-year reply.
		if (resultCode == RESULT_OK && data != null && requestCode != 2) {
			//接收班级回传的值
			String _class = data.getStringExtra("_class");
			if (!StringUtil.isEmpty(_class)) {
				classText.setText(_class);
				classId = data.getStringExtra("cid");
			} else {
				//接收迎新年回传的值
				String start_year = data.getStringExtra("start_year");
				String oldStartYear = startYearText.getText().toString();
				// Only a start year that differs from the shown one clears classId and resets the
				// class label. Picking the same year again keeps the chosen class.
				if (oldStartYear != null && !oldStartYear.equals(start_year)) {
					//将班级ID清空，等待重新设置班级
					classId = "";
					startYearText.setText(start_year);
					String notChoese = getString(R.string.not_choese);
					String className = "(" + notChoese + ")";
					int cursor = className.indexOf(notChoese);
					if (cursor >= 0) {
						SpannableStringBuilder style = new SpannableStringBuilder(className);
						style.setSpan(new ForegroundColorSpan(Color.RED), cursor, cursor + notChoese.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						classText.setText(style);
					}
				}
			}
		}
		// super runs for every result, whether handled above or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Reloads the avatar on every resume, including the return from another screen. On first
		// start this runs right after the load in onCreate.
		AccountManager.loadAvatar(avatarView);
		super.onResume();
	}
}
