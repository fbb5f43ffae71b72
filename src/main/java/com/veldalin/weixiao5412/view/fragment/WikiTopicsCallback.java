/*
 * Receives the topic list for a WikiPagerAdapter. It appends each entry's id and name to the
 * adapter's two parallel lists and then calls notifyDataSetChanged, so an observing
 * TabPageIndicator rebuilds its tabs. A missing reply, or a reply without a "list" array, shows an
 * error toast and adds no pages.
 */
package com.veldalin.weixiao5412.view.fragment;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fills the pager with the topics under "list": {id, name}. */
final class WikiTopicsCallback implements DataCallback {
    final WikiPagerAdapter adapter;

    WikiTopicsCallback(WikiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(Object data) {
        JSONArray list = data == null ? null : ((JSONObject) data).optJSONArray("list");
        if (list == null) {
            ToastUtil.show(R.string.network_or_server_error);
            return;
        }
        // Ids and names are appended together in array order, so index i of one list matches index
        // i of the other. This matters because getItem and getPageTitle read the same position
        // from the two lists.
        for (int i = 0; i < list.length(); i++) {
            adapter.topicIds.add(list.optJSONObject(i).optString("id"));
            adapter.topicNames.add(list.optJSONObject(i).optString("name"));
        }
        adapter.notifyDataSetChanged();
    }
}
