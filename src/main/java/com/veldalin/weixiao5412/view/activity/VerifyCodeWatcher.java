/*
 * Enables the verify button only when the code field holds exactly 4 characters and the phone
 * field holds a number that isPhoneNumber accepts.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class VerifyCodeWatcher implements TextWatcher {
    final PhoneActivity activity;

    VerifyCodeWatcher(final PhoneActivity activity) {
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
        // Both values are re-read from their fields on every change. For example, the code "1234"
        // with an invalid phone keeps the button disabled, and typing a fifth digit disables it
        // again.
        final int len = activity.codeEdit.length();
        final String phoneNum = activity.phoneEdit.getText().toString();
        if (len == 4 && PhoneActivity.isPhoneNumber(phoneNum)) {
            activity.verifyButton.setEnabled(true);
        } else {
            activity.verifyButton.setEnabled(false);
        }
    }
}
