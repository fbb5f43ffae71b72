/*
 * Shows one topic's threads in a pull-to-refresh list and opens a thread's comment screen when it
 * is tapped. onCreateView reads the topic id that newInstance stored, binds a WikiThreadAdapter to
 * the shared threads list and starts the first load. Refresh and load-more both go through
 * loadThreads. The WikiThreadsCallback created there stops the list's indicators and then clears
 * or extends threads. The fields are package-visible so that callback can reach them, and they are
 * set before the first request is made.
 */
package com.veldalin.weixiao5412.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.api.WikiController;
import com.veldalin.weixiao5412.model.jentity.WikiThreadEntity;
import com.veldalin.weixiao5412.view.activity.WikiCommentActivity;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.PullToRefreshListener;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

/** 维基栏目页: the threads of one topic, refreshed by pulling and paged by offset. */
public class WikiListFragment extends Fragment implements PullToRefreshListener {
    String topicId;
    XListView listView;
    WikiThreadAdapter adapter;
    /**
     * The same list instance is handed to the adapter. Changing it and then calling
     * notifyDataSetChanged is how the rows update.
     */
    final List<WikiThreadEntity> threads = new ArrayList<WikiThreadEntity>();

    public static WikiListFragment newInstance(String topicId) {
        WikiListFragment fragment = new WikiListFragment();
        Bundle args = new Bundle();
        // The key "topic" is the one onCreateView reads back.
        args.putString("topic", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Opens a thread's comments with the extras WikiCommentActivity reads. */
    public static void openThread(Context context, WikiThreadEntity thread) {
        Intent intent = new Intent(context, WikiCommentActivity.class);
        intent.putExtra("extra_detail_tid", thread.tid);
        intent.putExtra("extra_detail_title", thread.title);
        intent.putExtra("extra_detail_name", thread.name);
        intent.putExtra("extra_detail_time", thread.dateline);
        intent.putExtra("extra_detail_avatar", thread.avatar);
        intent.putExtra("extra_detail_likes", thread.likes);
        intent.putExtra("extra_detail_nohelp", thread.nohelp);
        intent.putExtra("extra_detail_summary", thread.summary);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        topicId = getArguments().getString("topic");
        listView = (XListView) inflater.inflate(R.layout.fragment_wiki_list, container, false);
        adapter = new WikiThreadAdapter(getActivity(), threads);
        // Turns on footer loading, so reaching the end calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WikiThreadClickListener());
        // The first load uses offset 0, which replaces whatever threads holds.
        onRefresh();
        return listView;
    }

    @Override
    public void onRefresh() {
        // Offset 0 tells the callback to clear the list before adding the reply.
        loadThreads(0);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of threads already shown.
        loadThreads(threads.size());
    }

    private void loadThreads(int offset) {
        // The callback keeps the offset it was created with, so its reply knows whether to replace
        // or append. For example, with 20 threads shown, load-more asks from 20 and appends the
        // next page.
        WikiController.getInstance().getThreads(topicId, offset, new WikiThreadsCallback(this, offset));
    }
}
