/*
 * Feeds a ListView from a list of friend request entities, inflating item_new_friend rows and
 * filling each with name, note and avatar.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.jentity.NewFriendEntity;
import com.veldalin.weixiao5412.view.activity.NewFriendActivity;

import java.util.List;

/** 好友请求列表; the accept button calls NewFriendActivity.accept with the uid as its tag. */
public class NewFriendAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: after changing it, the caller must call notifyDataSetChanged
     * for the list to redraw.
     */
    private final List<NewFriendEntity> friends;
    private final NewFriendActivity activity;

    public NewFriendAdapter(List<NewFriendEntity> friends, NewFriendActivity activity) {
        this.friends = friends;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The uid doubles as the row id, so ids stay tied to the request rather than to its
        // position.
        return friends.get(position).getUid();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused, and every field below is set on each call, so no value from an
        // earlier request remains.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_new_friend, parent, false);
        }
        NewFriendEntity entity = friends.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.getName());
        ((TextView) view.findViewById(R.id.tv_note)).setText(entity.getNote());
        ImageLoader.getInstance(R.drawable.icon_chat_avatar)
                .display((ImageView) view.findViewById(R.id.iv_avatar), entity.getAvatar(), null);
        // The tag is reset on each bind, so a recycled button never carries an earlier request's
        // uid.
        view.findViewById(R.id.btn_accept).setTag(entity.getUid());
        return view;
    }
}
