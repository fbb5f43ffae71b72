/*
 * Enables the get-code button only while the phone field holds text that
 * PhoneActivity.isPhoneNumber accepts.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneNumberWatcher implements TextWatcher {
    final PhoneActivity activity;

    PhoneNumberWatcher(final PhoneActivity activity) {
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
        // The number is re-read from phoneEdit rather than taken from s, so the button always
        // reflects the field's full current text.
        final String phoneNumber = activity.phoneEdit.getText().toString();
        if (PhoneActivity.isPhoneNumber(phoneNumber)) {
            activity.getCodeButton.setEnabled(true);
        } else {
            activity.getCodeButton.setEnabled(false);
        }
    }
}
