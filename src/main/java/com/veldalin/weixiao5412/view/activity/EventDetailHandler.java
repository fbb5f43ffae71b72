/*
 * Routes the event-detail screen's replies by msg.what, each carrying a JSON string in msg.obj.
 * 2022 answers a join or quit request and flips the activity's joined state in place. 2027 (event
 * detail) and 2024 (list) are parsed by static methods on EventDetailActivity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;
import android.os.Message;

final class EventDetailHandler extends Handler {
    final EventDetailActivity activity;

    EventDetailHandler(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String json = (String) msg.obj;
        try {
            switch (msg.what) {
                case 2022:
                    // 参加/退出
                    activity.progressDialog.dismiss();
                    if (activity.checkResponse(json)) {
                        // Toggled only after checkResponse accepts the reply, so a failed request
                        // leaves the shown state as it was.
                        activity.isJoined = !activity.isJoined;
                        // members change with it: reload on the next visit of the tab
                        activity.memberList = null;
                        activity.showJoinState();
                    }
                    break;
                case 2027:
                    EventDetailActivity.showDetail(activity, json);
                    break;
                case 2024:
                    EventDetailActivity.showList(activity, json);
                    break;
            }
        } catch (Exception e) {
            // Any exception while handling a reply is printed and swallowed, so the activity keeps
            // running.
            e.printStackTrace();
        }
    }
}
