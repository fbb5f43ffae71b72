/*
 * Listens for the broadcasts sent after a reply or a new post succeeds, reloads the forum list
 * from offset 0 in mode 0, and raises the matching header counter by one.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.weixiao5412.controller.util.LogUtil;

final class ForumsListReceiver extends BroadcastReceiver {

    final ForumsListActivity activity;

    ForumsListReceiver(ForumsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.debug("refresh", "action :" + action);
        // 收到这个两个广播,刷新列表
        if ("action_refresh_reply".equals(action)
                || "action_refresh_send".equals(action)) {

            // 重新获取数据
            activity.requestForums(0, 0);
        }

        if ("action_refresh_reply".equals(action)) {
            // The view's text is cast to String and parsed, so it must hold the plain number
            // written by the list handler; "4" becomes "5".
            String huiyingNum = (String) activity.replyCountText.getText();
            activity.replyCountText.setText(""
                    + (Integer.parseInt(huiyingNum) + 1));
        } else if ("action_refresh_send".equals(action)) {
            String faqiNum = (String) activity.sendCountText.getText();
            activity.sendCountText.setText(""
                    + (Integer.parseInt(faqiNum) + 1));
        }
    }

}
