/*
 * Maps the gender radio group onto the setting screen's gender field.
 */
package com.veldalin.weixiao5412.view.activity;

import android.widget.RadioGroup;

import com.veldalin.weixiao5412.R;

/** 1 for male, 2 for female. */
final class AccountSettingGenderListener implements RadioGroup.OnCheckedChangeListener {
    final AccountSettingActivity activity;

    AccountSettingGenderListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than R.id.male gives 2, including -1 when the group is cleared.
        activity.gender = checkedId == R.id.male ? 1 : 2;
    }
}
