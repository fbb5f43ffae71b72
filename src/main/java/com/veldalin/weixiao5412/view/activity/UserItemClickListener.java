package com.veldalin.weixiao5412.view.activity;

import android.view.View;

import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;

/**
 * Each clicked view must carry its ContactPersonEntity as its tag; that entity is forwarded to
 * openAddFriend.
 */
final class UserItemClickListener implements View.OnClickListener {
    final SearchUserActivity activity;

    UserItemClickListener(final SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final ContactPersonEntity user = (ContactPersonEntity) v
                .getTag();
        SearchUserActivity.openAddFriend(activity, user);
    }
}
