package com.veldalin.weixiao5412.view.activity;

import android.widget.RadioGroup;

import com.veldalin.weixiao5412.R;

/** 1 for male, 2 for female, into the field the save sends as "sex". */
final class AccountEditGenderListener implements RadioGroup.OnCheckedChangeListener {
    final AccountEditActivity activity;

    AccountEditGenderListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.gender = checkedId == R.id.male ? 1 : 2;
    }
}
