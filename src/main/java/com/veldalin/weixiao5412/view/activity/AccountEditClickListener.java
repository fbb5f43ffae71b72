/*
 * Handles taps on the account-edit screen. The save button reads the form fields from the
 * activity, checks the required ones and hands the values to NetWorkService as one
 * "Action_Account_Setting" intent. The avatar, start-year and class rows open picker activities
 * for a result. The birthday row posts a message to the activity's handler. All state read here
 * (edits, codes, birth date, classId, accountInfo) lives on the activity, so those fields must be
 * set before a tap arrives.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

final class AccountEditClickListener implements View.OnClickListener {
	final AccountEditActivity activity;

	AccountEditClickListener(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		int id = v.getId();
		switch(id) {
		// Every field is read as text before validation, so an untouched edit yields "" rather
		// than null, which StringUtil.isEmpty then rejects.
		case R.id.title_bar_right:
			String realName = activity.realNameEdit.getText().toString();
			String whatsup = activity.whatsUpEdit.getText().toString();
			String year = activity.startYearText.getText().toString();
			String _class = activity.classText.getText().toString();
			String studentId = activity.studentIdEdit.getText().toString();
			String district = activity.districtEdit.getText().toString();
			String addressDistrict = activity.addressDistrictEdit.getText().toString();
			
			// Users whose userType is not 1 must also give a student id and start year; userType 1
			// is checked only for real name and the whatsup text.
			if(activity.accountInfo.userType != 1) {
				// A student id of "0" counts as unset, so "0" shows the same toast as an empty id,
				// while "00" passes this check.
				if(StringUtil.isEmpty(realName) || StringUtil.isEmpty(studentId) || StringUtil.isEmpty(year) || "0".equals(studentId)) {
					ToastUtil.show(R.string.tip_please_set_account);
				} else if(StringUtil.isEmpty(whatsup)) {
					ToastUtil.show(R.string.tip_please_set_whatsup);
				} else {
					// The loading dialog is shown before the service starts; nothing in this
					// listener dismisses it.
					activity.loadingDialog.show();
					
					// The extra keys here are the names the service reads for the account setting,
					// so renaming one on this side alone drops that value from the request.
					Intent serviceIntent = new Intent(activity, NetWorkService.class);
					serviceIntent.setAction("Action_Account_Setting");
					serviceIntent.putExtra("real_name", realName);
					serviceIntent.putExtra("sex", activity.gender);
					serviceIntent.putExtra("year", activity.birthYear);
					serviceIntent.putExtra("month", activity.birthMonth);
					serviceIntent.putExtra("day", activity.birthDay);
					serviceIntent.putExtra("start_year", year);
					serviceIntent.putExtra("_class", _class);
					serviceIntent.putExtra("cid", activity.classId);
					serviceIntent.putExtra("student_id", studentId);
					serviceIntent.putExtra("sheng", activity.provinceCode);
					serviceIntent.putExtra("shi", activity.cityCode);
					serviceIntent.putExtra("qu", district);
					serviceIntent.putExtra("shengAddress", activity.addressProvinceCode);
					serviceIntent.putExtra("shiAddress", activity.addressCityCode);
					serviceIntent.putExtra("quAddress", addressDistrict);
					serviceIntent.putExtra("blood", activity.bloodType);
					serviceIntent.putExtra("spacenote", whatsup);
					activity.startService(serviceIntent);

				}
			} else {
				// This branch sends the same intent minus start_year, _class, cid and student_id.
				if(StringUtil.isEmpty(realName)) {
					ToastUtil.show(R.string.tip_please_set_account);
				} else if(StringUtil.isEmpty(whatsup)) {
					ToastUtil.show(R.string.tip_please_set_whatsup);
				} else {
					activity.loadingDialog.show();
					
					Intent serviceIntent = new Intent(activity, NetWorkService.class);
					serviceIntent.setAction("Action_Account_Setting");
					serviceIntent.putExtra("real_name", realName);
					serviceIntent.putExtra("sex", activity.gender);
					serviceIntent.putExtra("year", activity.birthYear);
					serviceIntent.putExtra("month", activity.birthMonth);
					serviceIntent.putExtra("day", activity.birthDay);
					serviceIntent.putExtra("sheng", activity.provinceCode);
					serviceIntent.putExtra("shi", activity.cityCode);
					serviceIntent.putExtra("qu", district);
					serviceIntent.putExtra("shengAddress", activity.addressProvinceCode);
					serviceIntent.putExtra("shiAddress", activity.addressCityCode);
					serviceIntent.putExtra("quAddress", addressDistrict);
					serviceIntent.putExtra("blood", activity.bloodType);
					serviceIntent.putExtra("spacenote", whatsup);
					activity.startService(serviceIntent);
				}
			}
			break;
		case R.id.ll_avatar:
			intent = new Intent(activity, SetAvatarActivity.class);
			intent.setAction("setAvatar");
			// Request code 2 separates the avatar result from the year and class pickers, which
			// both use 0.
			activity.startActivityForResult(intent, 2);
			break;
		case R.id.ll_set_start_year:
			intent = new Intent(activity, SetClassActivity.class);
			String startYear = activity.startYearText.getText().toString();
			// The "get_start_year" action and the current start year tell SetClassActivity to pick
			// a year; the class row below sends the year without an action.
			intent.setAction("get_start_year");
			intent.putExtra("start_year", startYear);
			activity.startActivityForResult(intent, 0);
			break;
		case R.id.ll_set_class:
			intent = new Intent(activity, SetClassActivity.class);
			intent.putExtra("start_year", activity.startYearText.getText().toString());
			activity.startActivityForResult(intent, 0);
			break;
		case R.id.ll_set_birthday:
			// No dialog is opened here; empty message 10 is left to the activity's handler.
			activity.handler.sendEmptyMessage(10);
			break;
		}
	}
}
