/*
 * Enables the reset button only while the confirm-password field holds between 6 and 12
 * characters, inclusive.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class NewPasswordWatcher implements TextWatcher {
    final ResetPasswordActivity activity;

    NewPasswordWatcher(final ResetPasswordActivity activity) {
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
        // The length is read from confirmPasswordEdit rather than from s, whichever field raised
        // the event. With 5 characters the button is disabled, with 6 or 12 it is enabled, and
        // with 13 it is disabled again.
        final int len = activity.confirmPasswordEdit.length();
        if (len >= 6 && len <= 12) {
            activity.resetButton.setEnabled(true);
        } else {
            activity.resetButton.setEnabled(false);
        }
    }
}
