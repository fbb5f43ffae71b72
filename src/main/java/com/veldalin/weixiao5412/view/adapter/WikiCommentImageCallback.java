/*
 * Load listener passed for each comment avatar by WikiCommentAdapter; onLoaded is empty, so a
 * finished load does nothing more.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.widget.ImageView;

import com.veldalin.weixiao5412.controller.util.ImageLoadListener;

final class WikiCommentImageCallback implements ImageLoadListener {

    final WikiCommentAdapter adapter;

    WikiCommentImageCallback(WikiCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoaded(ImageView imageView) {
    }
}
