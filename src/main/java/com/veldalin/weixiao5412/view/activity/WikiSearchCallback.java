/*
 * Handles the wiki search reply in three ways. A null reply or a state other than 1 shows a
 * network error toast, and an empty thread list shows an empty-result toast. Otherwise the thread
 * titles go into a list dialog. The parsed threads are kept in a field because the dialog's click
 * reports only a position, and that position has to be mapped back to a thread.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.jentity.WikiThreadEntity;
import com.veldalin.weixiao5412.view.fragment.WikiListFragment;

import org.json.JSONObject;

import java.util.List;

/** Lists the found threads by title in a dialog; a pick opens the thread's comments. */
final class WikiSearchCallback implements DataCallback, DialogInterface.OnClickListener {
    final WikiActivity activity;
    List<WikiThreadEntity> threads;

    WikiSearchCallback(WikiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object data) {
        // The data is cast to JSONObject, and optInt yields 0 when state is absent, so a reply
        // without a state counts as a failure.
        if (data == null || ((JSONObject) data).optInt("state") != 1) {
            ToastUtil.show(R.string.network_or_server_error);
            return;
        }
        threads = WikiThreadEntity.list((JSONObject) data);
        if (threads.isEmpty()) {
            ToastUtil.show(R.string.wiki_search_empty);
            return;
        }
        // The titles array is filled in the same order as threads, so a row index in the dialog is
        // also an index into threads.
        String[] titles = new String[threads.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = threads.get(i).title;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.wiki_search_hint).setItems(titles, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index: with titles built in list order, tapping the third
        // title passes 2 and opens threads.get(2).
        WikiListFragment.openThread(activity, threads.get(which));
    }
}
