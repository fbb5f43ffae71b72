/*
 * Handles the registration reply, message code 2003, by dismissing the loading dialog. If
 * checkResponse passes, the screen finishes with RESULT_OK, which a caller that started it for a
 * result, such as PhoneActivity with request code 102, receives as success.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message message) {
        switch (message.what) {
        case 2003:
            activity.loadingDialog.dismiss();
            final String response = (String) message.obj;
            // A failing reply sets no result and leaves the screen open.
            if (activity.checkResponse(response)) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            break;
        default:
            break;
        }
    }
}
