/*
 * Opens MsgActivity for the tapped contact, passing the contact's uid, name and avatar as extras.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;

/**
 * ListView控件FriendList点击事件的处理.
 */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFriendActivity activity;

    FriendItemClickListener(final SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The position is first taken against the full contacts list. It is switched to
        // filteredContacts only while adapter.keyword is non-empty and that list has entries,
        // because FriendSearchWatcher then gives the adapter the filtered list. With an empty
        // keyword the adapter shows contacts, so the position maps straight into that list.
        ContactPersonEntity entity = activity.contacts
                .get(position);
        if (!StringUtil
                .isEmpty(activity.adapter.keyword)
                && activity.filteredContacts != null
                && activity.filteredContacts.size() > 0) {
            entity = activity.filteredContacts.get(position);
        }

        final Intent request = new Intent(activity,
                MsgActivity.class);
        request.putExtra("extra_user_id", entity.getUid());
        request.putExtra("extra_user_name", entity.getName());
        request.putExtra("extra_user_avatar",
                entity.getAvatar());
        activity.startActivity(request);
    }
}
