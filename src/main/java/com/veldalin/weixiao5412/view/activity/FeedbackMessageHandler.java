/*
 * Receives the feedback list posted by FeedbackLoadRunnable, hands it to the message adapter and
 * moves the list to its end.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.bean.FeedbackMessage;

import java.util.List;

final class FeedbackMessageHandler extends Handler {

    final FeedbackActivity activity;

    FeedbackMessageHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.feedback_load_msg_list:
                @SuppressWarnings("unchecked")
                List<FeedbackMessage> messages = (List<FeedbackMessage>) msg.obj;
                activity.messageAdapter.setMessages(messages);
                // Selects position getCount(), one past the last index, to move the list to its
                // end.
                activity.messageListView.setSelection(activity.messageAdapter.getCount());
                break;

            default:
                break;
        }

        // The base handleMessage is reached for every message, whether or not it matched a case.
        super.handleMessage(msg);
    }

}
