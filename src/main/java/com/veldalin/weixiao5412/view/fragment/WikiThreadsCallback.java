/*
 * Handles the reply to one thread-page request made by WikiListFragment.loadThreads. It stops both
 * of the list's loading indicators first and then checks the reply. A missing reply or a state
 * other than 1 shows an error toast and leaves threads as they were. Otherwise it clears threads
 * for offset 0, appends the parsed entities and refreshes the adapter.
 */
package com.veldalin.weixiao5412.view.fragment;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.jentity.WikiThreadEntity;

import org.json.JSONObject;

/** A page of threads: offset 0 replaces the list, a later offset appends to it. */
final class WikiThreadsCallback implements DataCallback {
    final WikiListFragment fragment;
    final int offset;

    WikiThreadsCallback(WikiListFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public final void onResult(Object data) {
        // Stopped before the checks, so the indicators also end when the request fails.
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        // optInt gives 0 when "state" is absent, so such a reply also counts as an error.
        if (data == null || ((JSONObject) data).optInt("state") != 1) {
            ToastUtil.show(R.string.network_or_server_error);
            return;
        }
        // Clearing happens only after a good reply, so a failed refresh keeps the rows already
        // shown.
        if (offset == 0) {
            fragment.threads.clear();
        }
        fragment.threads.addAll(WikiThreadEntity.list((JSONObject) data));
        fragment.adapter.notifyDataSetChanged();
    }
}
