/*
 * Shows or hides the text of all three password fields on the reset screen together, following the
 * checked state of one toggle. Each field first has its input type switched and then has its
 * cursor moved back to the end of its text.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ResetPasswordActivity activity;

    PasswordToggleListener(final ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        if (isChecked) {
            activity.oldPasswordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can reset the cursor, so setSelection at the text length
            // puts it back at the end and typing continues where it left off.
            activity.oldPasswordEdit
                    .setSelection(activity.oldPasswordEdit.length());

            activity.newPasswordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.newPasswordEdit
                    .setSelection(activity.newPasswordEdit.length());

            activity.confirmPasswordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.confirmPasswordEdit
                    .setSelection(activity.confirmPasswordEdit.length());
        } else {
            // The masked state combines the password variation with TYPE_CLASS_TEXT. The same pair
            // is applied to each of the three fields, so they always end up masked together.
            activity.oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            activity.oldPasswordEdit
                    .setSelection(activity.oldPasswordEdit.length());

            activity.newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            activity.newPasswordEdit
                    .setSelection(activity.newPasswordEdit.length());

            activity.confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            activity.confirmPasswordEdit
                    .setSelection(activity.confirmPasswordEdit.length());
        }
    }
}
