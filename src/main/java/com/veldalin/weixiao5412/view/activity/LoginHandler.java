package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldalin.weixiao5412.controller.data.AccountController;

/**
 * Reply 2001 of the login (NetWorkService has stored the session and the account). The splash
 * gets RESULT_OK and routes on; a login started without a caller opens the next screen itself.
 */
final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what != 2001) {
            return;
        }
        activity.loadingDialog.dismiss();
        if (!activity.checkResponse((String) msg.obj)) {
            return;
        }
        if (activity.getCallingActivity() == null) {
            Class<?> next = AccountController.isProfileComplete() ? MainActivity.class : AccountSettingActivity.class;
            activity.startActivity(new Intent(activity, next));
        } else {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
