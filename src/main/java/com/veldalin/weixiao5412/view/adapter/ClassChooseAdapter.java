/*
 * Shows one row per class from the list given at construction, with the class name, a member-count
 * line and an icon that appears only when the class has unread entries. Rows are reused: a holder
 * with the three views is kept in each row view's tag, and ClassDao is queried for unread entries
 * on every bind.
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
import com.veldalin.weixiao5412.model.dao.ClassDao;
import com.veldalin.weixiao5412.model.result.ClassInfo;

import java.util.ArrayList;

/**选择班级的adapter*/
public final class ClassChooseAdapter extends BaseAdapter {

    private ArrayList<ClassInfo> classes;
    private Context context;
    private LayoutInflater inflater;

    public ClassChooseAdapter(ArrayList<ClassInfo> classes,
                              Context context) {
        this.inflater = LayoutInflater.from(context);
        this.classes = classes;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return classes.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions at or past the end give null, while a negative position goes on to
        // ArrayList.get, which throws.
        if (position >= classes.size()) {
            return null;
        } else {
            return classes.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ClassChooseViewHolder holder;
        if (convertView == null) {
            holder = new ClassChooseViewHolder(this);
            // Inflated with no parent. The holder finds the three views once and is stored in the
            // tag, so a recycled view skips the lookups.
            convertView = inflater.inflate(R.layout.item_choose_class, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_setting_name);
            holder.memberView = (TextView) convertView.findViewById(R.id.tv_member);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_new);
            convertView.setTag(holder);
        } else {
            holder = (ClassChooseViewHolder) convertView.getTag();
        }

        ClassInfo classInfo = classes.get(position);

        //是否有未读
        String classId = classInfo.id;
        // Any non-empty result from queryUnread shows the icon; an empty one hides it with GONE,
        // so the row takes no space for it.
        boolean hasUnread = ClassDao.queryUnread(classId).size() == 0 ? false : true;
        if (hasUnread) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }

        holder.nameView.setText(classInfo.name);
        // memberCount is turned into a string and passed as the format argument of
        // choose_class_member.
        holder.memberView.setText(context.getString(R.string.choose_class_member, classInfo.memberCount + ""));
        return convertView;
    }
}
