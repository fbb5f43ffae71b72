/*
 * Opens TouchActivity for a tapped reply picture, with the title 图片 and the reply's mediaUrl as
 * "path". A new listener is made on each bind, so it holds the reply bound at that moment.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Intent;
import android.view.View;

import com.veldalin.weixiao5412.model.result.Reply;
import com.veldalin.weixiao5412.view.activity.TouchActivity;

final class ReplyImageClickListener implements View.OnClickListener {

    final ReplyListAdapter adapter;
    final Reply reply;

    ReplyImageClickListener(ReplyListAdapter adapter, Reply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(adapter.context, TouchActivity.class);
        intent.putExtra("title", "图片");
        intent.putExtra("path", reply.mediaUrl);
        adapter.context.startActivity(intent);
    }
}
