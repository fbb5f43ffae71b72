package com.veldalin.weixiao5412.view.activity;

import android.content.DialogInterface;

/**
 * Button id 12345 only dismisses the exit dialog; any other button also finishes the activity.
 */
final class AvatarDialogListener implements DialogInterface.OnClickListener {
    final SetAvatarActivity activity;

    AvatarDialogListener(final SetAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        if (id == 12345) {
            activity.exitDialog.dismiss();
        } else {
            activity.exitDialog.dismiss();
            activity.finish();
        }
    }
}
