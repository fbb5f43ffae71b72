package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Message 10 opens the birthday picker. Reply 2013 (profile saved) goes on to the avatar step,
 * whose plain launch opens the home screen once the avatar is set.
 */
final class AccountSettingHandler extends Handler {
    final AccountSettingActivity activity;

    AccountSettingHandler(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 10) {
            activity.birthDatePicker.show();
        } else if (msg.what == 2013) {
            activity.saveDialog.dismiss();
            if (activity.checkResponse((String) msg.obj)) {
                activity.startActivity(new Intent(activity, SetAvatarActivity.class));
                activity.finish();
            }
        }
    }
}
