package com.veldalin.weixiao5412.view.activity;

import android.content.DialogInterface;

import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * The first button (BUTTON_FIRST) only dismisses the exit dialog; any other button also finishes the activity.
 */
final class AvatarDialogListener implements DialogInterface.OnClickListener {
    final SetAvatarActivity activity;

    AvatarDialogListener(final SetAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogFactory.BUTTON_FIRST) {
            activity.exitDialog.dismiss();
        } else {
            activity.exitDialog.dismiss();
            activity.finish();
        }
    }
}
