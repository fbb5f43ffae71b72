package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

/** A failed check is redone on the first-profile screen, where the id document is sent. */
final class CheckClickListener implements View.OnClickListener {
    final MainActivity activity;

    CheckClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AccountSettingActivity.class));
    }
}
