/*
 * Receives the date chosen in a DatePickerDialog, stores it in the edit screen's birth year, month
 * and day fields, and shows each part in its own text view, with month and day padded to two
 * digits.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 选择出生日期后回调
 */
final class AccountEditDateSetListener implements
        DatePickerDialog.OnDateSetListener {

    final AccountEditActivity activity;

    AccountEditDateSetListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year,
            int monthOfYear, int dayOfMonth) {

        activity.birthYear = year;
        // The picker's month is zero-based, so January arrives as 0 and is stored as 1.
        activity.birthMonth = monthOfYear + 1;
        activity.birthDay = dayOfMonth;

        activity.yearText.setText("" + year);
        // A month below 10 gets a leading zero: 3 shows as "03", while 12 shows as "12".
        if (activity.birthMonth < 10) {
            activity.monthText.setText("0" + activity.birthMonth);
        } else {
            activity.monthText.setText("" + activity.birthMonth);
        }
        if (activity.birthDay < 10) {
            activity.dayText.setText("0" + activity.birthDay);
        } else {
            activity.dayText.setText("" + activity.birthDay);
        }
    }
}
