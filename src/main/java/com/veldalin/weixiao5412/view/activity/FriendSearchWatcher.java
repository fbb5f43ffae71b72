/*
 * Filters the friend list as the user types. Each text change either restores the full contacts
 * list or rebuilds filteredContacts from scratch, then refreshes the adapter. It also sets
 * adapter.keyword, which FriendItemClickListener reads to decide which list a tapped position
 * refers to.
 */
package com.veldalin.weixiao5412.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;

import java.util.ArrayList;

final class FriendSearchWatcher implements TextWatcher {

    final SearchFriendActivity activity;

    FriendSearchWatcher(final SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {

        if (TextUtils.isEmpty(s)) {
            // A null keyword is what makes item taps fall back to the full contacts list.
            activity.adapter.keyword = null;
            activity.adapter
                    .setData(activity.contacts);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.adapter.keyword = s.toString();

            // A new list is built on every change, so the text is always matched against all
            // contacts, never against the previous result.
            activity.filteredContacts = new ArrayList<>();
            for (int i = 0; i < activity.contacts.size(); i++) {
                final ContactPersonEntity item = activity.contacts
                        .get(i);
                // Matching is a case-insensitive substring test on the name. Typing "li" keeps
                // both "Lin" and "Ali", because their upper-cased names contain "LI".
                if (item.getName().toUpperCase()
                        .contains(s.toString().toUpperCase())) {
                    activity.filteredContacts.add(activity.contacts
                            .get(i));
                }
            }
            activity.adapter
                    .setData(activity.filteredContacts);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
