/*
 * Enables the feedback send button only while the input is non-empty, and rechecks on every text
 * change; the before and after hooks do nothing.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // TextUtils.isEmpty is true only for zero-length or null text, so a cleared field disables
        // sending, while a field of only spaces still enables it.
        if (TextUtils.isEmpty(s)) {
            activity.sendButton.setEnabled(false);
        } else {
            activity.sendButton.setEnabled(true);
        }
    }
}
