package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/** OK logs out (Profile/quit), forgets the account and returns RESULT_OK to the home screen. */
final class SettingExitDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingExitDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogFactory.BUTTON_FIRST) {
            return;
        }
        // the device forgets the account whether or not the server answers
        CoreEngine.getInstance().quitProfile(response -> { }, error -> { });
        AccountManager.getInstance().clear();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
