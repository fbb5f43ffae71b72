package com.veldalin.weixiao5412.view.activity;

import android.content.DialogInterface;

import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * The first button (cancel) only dismisses the back dialog; any other button also finishes the setup.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final AccountSettingActivity activity;

    ExitConfirmListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.backDialog.dismiss();
        if (which != DialogFactory.BUTTON_FIRST) {
            activity.finish();
        }
    }
}
