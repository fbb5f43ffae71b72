/*
 * Drives the phone verification screen. Codes 1 to 3 form a countdown loop that runs through this
 * handler. Code 1 locks the phone field and the get-code button and starts counting. Code 2 lowers
 * the count once a second and re-posts itself, and code 3 unlocks both controls. Code 2017 carries
 * the reply to the code request, and code 2019 carries the reply to verification, which opens
 * RegisterActivity with the phone number.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

final class PhoneCodeHandler extends Handler {
    final PhoneActivity activity;

    PhoneCodeHandler(final PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message message) {
        switch (message.what) {
        case 1:
            activity.getCodeButton.setEnabled(false);
            activity.phoneEdit.setEnabled(false);
            // resetCountdown runs before the label is set, so the button shows the starting value
            // at once.
            PhoneActivity.resetCountdown(activity);
            activity.getCodeButton.setText("(" + activity.countdown + ")");
            activity.handler.sendEmptyMessageDelayed(2, 1000);
            break;
        case 2:
            // If resetCountdown sets the count to 3, the label reads (3), then (2), (1) and (0) at
            // one-second steps. Once the count reaches 0, the handler posts code 3 one second
            // later instead of another tick.
            activity.countdown--;
            activity.getCodeButton.setText("(" + activity.countdown + ")");
            if (activity.countdown <= 0) {
                activity.handler.sendEmptyMessageDelayed(3, 1000);
            } else {
                activity.handler.sendEmptyMessageDelayed(2, 1000);
            }
            break;
        case 3:
            activity.getCodeButton.setEnabled(true);
            activity.phoneEdit.setEnabled(true);
            activity.getCodeButton.setText(R.string.get_verify_code);
            break;
        case 2019:
            activity.loadingDialog.dismiss();
            final String response = (String) message.obj;
            if (activity.checkResponse(response)) {
                final String tel = activity.phoneEdit.getText().toString();
                final Intent intent = new Intent(activity,
                        RegisterActivity.class);
                intent.putExtra("tel", tel);
                // Request code 102 lets PhoneActivity recognise RegisterActivity's result when it
                // returns.
                activity.startActivityForResult(intent, 102);
            }
            break;
        case 2017:
            activity.loadingDialog.dismiss();
            final String result = (String) message.obj;
            // A failing reply removes any pending codes 1 and 2 and posts code 3, which unlocks
            // the controls at once so the user can ask again. On success the server's message is
            // shown and the countdown keeps running.
            if (!activity.checkResponse(result)) {
                activity.handler.removeMessages(1);
                activity.handler.removeMessages(2);
                activity.handler.sendEmptyMessage(3);
            } else {
                final String msg = ResponseParser.getInstance().getMessage(result);
                ToastUtil.show(msg);
            }
            break;
        default:
            break;
        }
        super.dispatchMessage(message);
    }
}
