/*
 * Turns a tap in the forum detail list into a reply target: row id 0 replies to the post itself,
 * and each later row replies to the reply shown there.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.bean.ForumsReply;

final class ForumsDetailItemClickListener implements
        AdapterView.OnItemClickListener {

    final ForumsDetailActivity activity;

    ForumsDetailItemClickListener(ForumsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // 点击回复者,回复帖子或回复回复者

        if (id == 0) {
            // 第一行是帖子详情
            activity.replyToForums();
        } else {
            // 其余行是回复显示列表
            int pos = (int) id - 1;
            // Row id 1 maps to reply index 0; ids beyond the end of replies are ignored.
            if (pos < activity.replies.size()) {
                ForumsReply reply = (ForumsReply) activity.adapter
                        .getItem(pos);
                activity.replyPanel.replyTo(reply);
            }
        }
    }
}
