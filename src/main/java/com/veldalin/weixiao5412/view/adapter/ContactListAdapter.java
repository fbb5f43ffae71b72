/*
 * Shows a mixed list of ContactEntity items: entries flagged as title bars render as group
 * headings, and the rest render as checkboxes. Each checkbox click writes its state back into the
 * entity. getContacts returns that same list, so the caller reads the selection from the entities'
 * checked flags.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.jentity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/** 多人发送列表: group titles and checkable contacts. */
public class ContactListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * Starts as an empty list, so counts and lookups work before setContacts is first called.
     */
    private List<ContactEntity> contacts = new ArrayList<>();

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public List<ContactEntity> getContacts() {
        return contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contact_list, parent, false);
        }
        ContactEntity entity = contacts.get(position);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        CheckBox check = (CheckBox) view.findViewById(R.id.cb_contact);
        // Both views are toggled on every bind, because a recycled row may have been a heading and
        // now show a contact, or the other way round.
        title.setVisibility(entity.isTitleBar ? View.VISIBLE : View.GONE);
        check.setVisibility(entity.isTitleBar ? View.GONE : View.VISIBLE);
        if (entity.isTitleBar) {
            title.setText(entity.getTitle());
        } else {
            check.setText(entity.person.getName());
            // The checked state comes from the entity, not from the recycled view, so scrolling
            // does not carry ticks over to other rows.
            check.setChecked(entity.checked);
            check.setTag(entity);
            check.setOnClickListener(this);
        }
        return view;
    }

    /**
     * The tag set in getView maps the clicked box back to its entity.
     */
    @Override
    public void onClick(View v) {
        ((ContactEntity) v.getTag()).checked = ((CheckBox) v).isChecked();
    }
}
