package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

/**
 * Message 10 opens the birthday picker. Reply 2013 (profile saved; NetWorkService has stored the
 * returned account) dismisses the dialog and, when it passes, closes the screen.
 */
final class AccountEditHandler extends Handler {
    final AccountEditActivity activity;

    AccountEditHandler(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 10) {
            activity.birthDatePicker.show();
        } else if (msg.what == 2013) {
            activity.loadingDialog.dismiss();
            String json = (String) msg.obj;
            if (activity.checkResponse(json)) {
                ToastUtil.show(ResponseParser.getInstance().getMessage(json));
                activity.finish();
            }
        }
    }
}
