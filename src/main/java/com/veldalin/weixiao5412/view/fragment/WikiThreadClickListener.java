package com.veldalin.weixiao5412.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.jentity.WikiThreadEntity;

/** A tap on a thread opens its comments; the list's header and footer rows are skipped. */
final class WikiThreadClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof WikiThreadEntity) {
            WikiListFragment.openThread(parent.getContext(), (WikiThreadEntity) item);
        }
    }
}
