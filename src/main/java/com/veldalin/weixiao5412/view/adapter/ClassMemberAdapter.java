/*
 * Binds each ClassMemberEntity to an item_class_member row. The user name goes into the text view,
 * and the avatar URL is handed to AccountManager.loadAvatar with the row's image view.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.result.ClassMemberEntity;

import java.util.ArrayList;

/** 班级同学：头像和名字 */
public final class ClassMemberAdapter extends BaseAdapter {
    private ArrayList<ClassMemberEntity> members;
    private LayoutInflater inflater;

    public ClassMemberAdapter(Context context, ArrayList<ClassMemberEntity> members) {
        inflater = LayoutInflater.from(context);
        this.members = members;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view makes no getItem or getView calls that
        // would dereference it.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, and every call sets both the name and the avatar, so a recycled row is
        // fully rebound to its new member.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class_member, parent, false);
        }
        ClassMemberEntity member = members.get(position);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(member.userName);
        AccountManager.loadAvatar((ImageView) convertView.findViewById(R.id.iv_member_avatar), member.avatar);
        return convertView;
    }
}
