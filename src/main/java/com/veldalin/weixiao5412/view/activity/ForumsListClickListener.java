/*
 * Opens MyForumsListActivity from the forum list's two header entries: one for posts the user
 * started and one for posts the user replied to. Both launches pass a title string and a subview
 * value, "me" for the first entry and "post" for the second.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.weixiao5412.R;

final class ForumsListClickListener implements View.OnClickListener {

    final ForumsListActivity activity;

    ForumsListClickListener(ForumsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_faqi:
                // 我的发起

                Intent myPosts = new Intent(activity, MyForumsListActivity.class);
                myPosts.putExtra("title", activity.getString(R.string.my_faqi));
                myPosts.putExtra("subview", "me");
                activity.startActivity(myPosts);

                break;
            case R.id.ll_huiying:
                // 我的回应
                Intent myReplies = new Intent(activity, MyForumsListActivity.class);
                myReplies.putExtra("title", activity.getString(R.string.my_huiying));
                myReplies.putExtra("subview", "post");
                activity.startActivity(myReplies);
                break;
            default:
                break;
        }
    }
}
