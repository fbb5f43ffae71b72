/*
 * Handles the quit-school confirmation: any button but the first posts Class/quit for the current
 * user, and an accepted reply clears the stored class id and name before a toast confirms it.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.DialogInterface;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/** OK leaves the school's class (Class/quit); the account then has no class. */
final class QuitSchoolDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    QuitSchoolDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The first button cancels; the dialog has already been dismissed for every button.
        if (which == DialogFactory.BUTTON_FIRST) {
            return;
        }
        CoreEngine.getInstance().postSimpleRequest("Class", "quit", AccountManager.getInstance().getUserId(), response -> {
            if (activity.checkResponse(response.toString())) {
                // The class is cleared only after checkResponse accepts the reply; the error path
                // just calls checkResponse(null), so the account keeps its class.
                AccountManager.getInstance().setClassId("");
                AccountManager.getInstance().setClassName("");
                ToastUtil.show(activity.getString(R.string.quit_school_done));
            }
        }, error -> activity.checkResponse(null));
    }
}
