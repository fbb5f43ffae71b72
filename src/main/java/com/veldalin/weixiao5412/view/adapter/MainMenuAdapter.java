/*
 * Reads the module list from FeatureConfig when constructed and again on refresh. Refresh also
 * totals the unread counts of all ChatManager conversations. Each row shows the module name and a
 * badge that adds the module's newCount to that unread total, for the module of type "contacts"
 * only.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.controller.data.FeatureConfig;
import com.veldalin.weixiao5412.model.jentity.ClassConfigEntity;
import com.veldalin.weixiao5412.model.result.ChatMessage;

import java.util.ArrayList;

/** The home menu: one row per FeatureConfig module, with its unread badge. */
public class MainMenuAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<ClassConfigEntity> modules;
    /** Unread chat messages, shown on the contacts entry. */
    private int unread;

    public MainMenuAdapter(Context context) {
        this.context = context;
        modules = FeatureConfig.getInstance().getModules();
    }

    public void refresh() {
        modules = FeatureConfig.getInstance().getModules();
        // Reset before summing, so repeated refreshes do not pile up. Until the first refresh the
        // unread total is 0.
        unread = 0;
        for (ChatMessage c : ChatManager.getInstance().getConversations()) unread += c.unread;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false);
        ClassConfigEntity module = modules.get(position);
        ((TextView) view.findViewById(R.id.tv_menu_name)).setText(module.getName());
        TextView badge = (TextView) view.findViewById(R.id.tv_menu_new);
        // For example, a contacts module with newCount 2 and 5 unread messages shows 7, while any
        // other module with newCount 2 shows 2.
        int count = module.newCount + ("contacts".equals(module.getType()) ? unread : 0);
        badge.setText(String.valueOf(count));
        // The badge is hidden at 0 or below, so a module with nothing new shows no number.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
