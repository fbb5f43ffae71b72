/*
 * Loads every stored feedback message through the activity's feedbackDao and posts the list to the
 * activity's handler as a feedback_load_msg_list message.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.bean.FeedbackMessage;

import java.util.List;

final class FeedbackLoadRunnable implements Runnable {

    final FeedbackActivity activity;

    FeedbackLoadRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<FeedbackMessage> allMessages = activity.feedbackDao.loadAll();
        activity.handler
                .obtainMessage(R.id.feedback_load_msg_list, allMessages)
                .sendToTarget();
    }
}
