/*
 * Binds ContactPersonEntity rows with a name, an avatar and an optional add button. The caller
 * sets the public keyword before a redraw, and the first case-insensitive match of it in each name
 * is coloured red. A single click listener serves every add button. Each button's tag carries its
 * row's entity, so the listener can tell which contact was pressed.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;

import java.util.List;

/** 联系人列表; the keyword is shown highlighted, and with a click listener each row has an add button. */
public class ContactAdapter extends BaseAdapter {
    public String keyword;
    private final Context context;
    private List<ContactPersonEntity> data;
    private View.OnClickListener clickListener;

    public ContactAdapter(Context context, List<ContactPersonEntity> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only swaps the list reference; the rows change once notifyDataSetChanged runs.
     */
    public void setData(List<ContactPersonEntity> data) {
        this.data = data;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        }
        ContactPersonEntity entity = data.get(position);
        SpannableString name = new SpannableString(entity.getName());
        // Both sides are upper-cased, so the match ignores case. For example, name "Li Wei" with
        // keyword "wei" gives start 3 and a red span over characters 3 to 6. A null keyword skips
        // the search, and a name without a match gets no span.
        int start = keyword == null ? -1 : entity.getName().toUpperCase().indexOf(keyword.toUpperCase());
        if (start >= 0) {
            name.setSpan(new ForegroundColorSpan(Color.RED), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageLoader.getInstance(R.drawable.icon_chat_avatar).display(avatar, entity.getAvatar(), null);
        View add = view.findViewById(R.id.btn_add);
        // Visibility, tag and listener are all reset on each bind, so a recycled row never keeps
        // another contact's entity or a stale button state.
        add.setVisibility(clickListener == null ? View.GONE : View.VISIBLE);
        add.setTag(entity);
        add.setOnClickListener(clickListener);
        return view;
    }
}
