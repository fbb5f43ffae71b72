/*
 * Shows or hides the password and confirm-password fields on the register screen together,
 * following the checked state of one toggle. After each input type change, the field's cursor is
 * moved back to the end of its text.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements
        CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    PasswordVisibilityListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        if (isChecked) {
            activity.passwordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Switching the input type can reset the cursor, so it is placed at the end again.
            activity.passwordEdit
                    .setSelection(activity.passwordEdit.length());

            activity.confirmPasswordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.confirmPasswordEdit
                    .setSelection(activity.confirmPasswordEdit.length());
        } else {
            // The hidden state uses the password variation together with TYPE_CLASS_TEXT for both
            // fields.
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            activity.passwordEdit
                    .setSelection(activity.passwordEdit.length());

            activity.confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            activity.confirmPasswordEdit
                    .setSelection(activity.confirmPasswordEdit.length());
        }
    }
}
