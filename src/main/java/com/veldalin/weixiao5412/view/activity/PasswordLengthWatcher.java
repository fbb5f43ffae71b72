/*
 * Keeps the register button enabled only while the confirm-password field is 6 to 12 characters
 * long.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {
    final RegisterActivity activity;

    PasswordLengthWatcher(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // The length comes from confirmPasswordEdit, not from s, so the same field decides every
        // time. For example, 12 characters enable the button and 13 disable it.
        int len = activity.confirmPasswordEdit.length();
        if (len >= 6 && len <= 12) {
            activity.registerButton.setEnabled(true);
        } else {
            activity.registerButton.setEnabled(false);
        }
    }
}
