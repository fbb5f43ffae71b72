package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.R;

/**
 * Position is the user type (1 = staff). Staff fill in ID number, description and proof photo
 * instead of start year, class and student id.
 */
final class AccountSettingUserTypeListener implements AdapterView.OnItemSelectedListener {
    final AccountSettingActivity activity;

    AccountSettingUserTypeListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.userType = position;
        int staff = position == 1 ? View.VISIBLE : View.GONE;
        int student = position == 1 ? View.GONE : View.VISIBLE;
        activity.findViewById(R.id.ll_staff).setVisibility(staff);
        activity.findViewById(R.id.ll_student).setVisibility(student);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
