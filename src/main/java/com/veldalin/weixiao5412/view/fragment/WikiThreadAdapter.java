/*
 * Binds the thread list shared with WikiListFragment to list rows. The list is held by reference,
 * so additions made by WikiThreadsCallback appear after notifyDataSetChanged. getView reuses a
 * recycled row when one is given and fills its title, summary and info text from the thread at
 * that position.
 */
package com.veldalin.weixiao5412.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.jentity.WikiThreadEntity;

import java.util.List;

/** Rows of a wiki page: title, summary, author and reply count. */
final class WikiThreadAdapter extends BaseAdapter {
    final Context context;
    final List<WikiThreadEntity> threads;

    WikiThreadAdapter(Context context, List<WikiThreadEntity> threads) {
        this.context = context;
        this.threads = threads;
    }

    @Override
    public final int getCount() {
        return threads.size();
    }

    @Override
    public final Object getItem(int position) {
        return threads.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids name rows rather than threads and shift when the
        // list is replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row. The binding that follows overwrites all
            // three texts, so a reused row never keeps the old thread's text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wiki_thread, parent, false);
        }
        // The info line joins the author name, a separator, the comments label and the reply
        // count. For example, an author "A" with 3 replies gives "A · " + label + " 3".
        WikiThreadEntity thread = threads.get(position);
        ((TextView) convertView.findViewById(R.id.tv_thread_title)).setText(thread.title);
        ((TextView) convertView.findViewById(R.id.tv_thread_summary)).setText(thread.summary);
        ((TextView) convertView.findViewById(R.id.tv_thread_info)).setText(thread.name + " · " + context.getString(R.string.wiki_comments) + " " + thread.replies);
        return convertView;
    }
}
