/*
 * Handles the password reset reply, message code 2037, by dismissing the loading dialog. When the
 * response passes checkResponse, it shows the server's message as a toast and closes the screen.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

final class ResetPasswordHandler extends Handler {
    final ResetPasswordActivity activity;

    ResetPasswordHandler(final ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message message) {
        switch (message.what) {
        case 2037:
            activity.loadingDialog.dismiss();
            final String result = (String) message.obj;
            // On failure the screen stays open with the typed passwords still in place.
            if (activity.checkResponse(result)) {
                final String msg = ResponseParser.getInstance()
                        .getMessage(result);
                ToastUtil.show(msg);
                activity.finish();
            }
            break;
        default:
            break;
        }
    }
}
