/*
 * Handles the buttons of a MainActivity dialog: the dialog always closes, and any button but
 * DialogFactory.BUTTON_FIRST opens AccountEditActivity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/** OK on "add a class first" opens the profile editor, where the class is chosen. */
final class AddClassDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AddClassDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BUTTON_FIRST only dismisses; every other button opens the editor with its title passed
        // as the "title" extra.
        if (which != DialogFactory.BUTTON_FIRST) {
            activity.startActivity(new Intent(activity, AccountEditActivity.class)
                    .putExtra("title", activity.getString(R.string.edit_profile)));
        }
    }
}
