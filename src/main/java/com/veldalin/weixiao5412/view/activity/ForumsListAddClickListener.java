/*
 * Opens ForumsSendActivity with request code 0, so the send screen's RESULT_OK comes back to the
 * list screen after a successful post.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

final class ForumsListAddClickListener implements
        View.OnClickListener {

    final ForumsListActivity activity;

    ForumsListAddClickListener(ForumsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 点击添加按钮
        Intent intent = new Intent(activity,
                ForumsSendActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
