/*
 * Closes the contact settings screen once the reply with message code 2005 passes checkResponse.
 * The progress dialog is dismissed whatever the outcome.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

final class ContactHandler extends Handler {
    final SetContectActivity activity;

    ContactHandler(final SetContectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message msg) {
        switch (msg.what) {

        case 2005:
            activity.progressDialog.dismiss();
            final String json = (String) msg.obj;
            // A failing response returns early and leaves the screen open for another attempt.
            if (!activity.checkResponse(json)) {
                return;
            }
            activity.finish();
            break;

        default:
            break;
        }
        return;
    }
}
