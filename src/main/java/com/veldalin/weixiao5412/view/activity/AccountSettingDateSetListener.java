/*
 * Copies the date picked in the birthday dialog into the setting screen's birth fields and its
 * three text views, so the stored values and the shown date agree.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 选择出生日期后回调
 */
final class AccountSettingDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountSettingActivity activity;

    AccountSettingDateSetListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.birthYear = year;
        // DatePicker months count from 0, so March arrives as 2 and is stored as 3, then shown as
        // "03" because single digits get a leading zero.
        activity.birthMonth = monthOfYear + 1;
        activity.birthDay = dayOfMonth;
        activity.yearText.setText("" + year);
        activity.monthText.setText((activity.birthMonth < 10 ? "0" : "") + activity.birthMonth);
        activity.dayText.setText((dayOfMonth < 10 ? "0" : "") + dayOfMonth);
    }
}
