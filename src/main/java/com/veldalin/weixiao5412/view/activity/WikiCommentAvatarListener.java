package com.veldalin.weixiao5412.view.activity;

import android.widget.ImageView;

import com.veldalin.weixiao5412.controller.util.ImageLoadListener;

/** The thread author's avatar needs nothing after it has loaded. */
final class WikiCommentAvatarListener implements ImageLoadListener {
    final WikiCommentActivity activity;

    WikiCommentAvatarListener(WikiCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(ImageView imageView) {
    }
}
