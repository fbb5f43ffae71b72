package com.veldalin.weixiao5412.view.activity;

import android.content.DialogInterface;

/**
 * Button id 12345 (cancel) only dismisses the back dialog; any other button also finishes the setup.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final AccountSettingActivity activity;

    ExitConfirmListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.backDialog.dismiss();
        if (which != 12345) {
            activity.finish();
        }
    }
}
