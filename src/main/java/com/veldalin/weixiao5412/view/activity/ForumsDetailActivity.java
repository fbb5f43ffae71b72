/*
 * Shows one forum post with its replies and lets the user reply. The post is rebuilt from intent
 * extras. Replies are requested in pages from NetWorkService, with a handler registered under this
 * class's name for the answers. showReplies merges each page into the list the adapter shares.
 * Replies sent from this screen are kept in newReplies until a loaded page contains the same id.
 * ForumsReplyPanel collects the text and attachment, and sendReply passes them to the service.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.model.bean.ForumsReply;
import com.veldalin.weixiao5412.view.adapter.ForumsDetailAdapter;
import com.veldalin.weixiao5412.view.customview.DialogFactory;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 帖子详情和回复
 */
public class ForumsDetailActivity extends BaseActivity {

    /**
     * Built from intent extras in onCreate, where missing int extras default to 0, and handed to
     * the adapter as the post.
     */
    ForumsItem forums = new ForumsItem();
    /**
     * Shared with the adapter by reference, so changes here appear after notifyDataSetChanged.
     */
    ArrayList<ForumsReply> replies = new ArrayList<>();
    ArrayList<ForumsReply> parsedReplies;
    // 本次发出的回复, 加载到同一条回复时去掉
    ArrayList<ForumsReply> newReplies = new ArrayList<>();
    ForumsDetailAdapter adapter;
    ForumsReplyPanel replyPanel;
    XListView listView;
    View loadingView;
    Dialog progressDialog;
    long userId;
    int start = 0;
    int page = 0;
    Handler handler = new ForumsDetailMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(ForumsDetailActivity.class.getName(), handler);
        setContentView(R.layout.activity_forums_detail);
        Intent intent = getIntent();
        forums.forumsId = intent.getIntExtra("forumsId", 0);
        forums.uid = intent.getIntExtra("uid", 0);
        forums.subject = intent.getStringExtra("subject");
        forums.content = intent.getStringExtra("content");
        forums.time = intent.getStringExtra("time");
        forums.name = intent.getStringExtra("name");
        forums.replyNum = intent.getIntExtra("replynum", 0);
        forums.viewNum = intent.getIntExtra("viewnum", 0);
        setTitleBar(intent.getStringExtra("title"), -1, null);
        userId = AccountManager.getInstance().getUserId();
        progressDialog = DialogFactory.createLoadingDialog(this);
        loadingView = findViewById(R.id.rl_loading);
        listView = (XListView) findViewById(R.id.list_view);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new ForumsDetailRefreshListener(this));
        listView.setOnItemClickListener(new ForumsDetailItemClickListener(this));
        adapter = new ForumsDetailAdapter(this, forums, replies, newReplies);
        listView.setAdapter(adapter);
        // Created after setContentView because the panel looks up its views in this activity's
        // layout.
        replyPanel = new ForumsReplyPanel(this);
        requestReplies(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the adapter's voice playback so audio does not keep playing once the screen is
        // left.
        adapter.player.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery pick started by the reply panel; a cancelled pick or one
        // without data is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            replyPanel.onImageResult(data.getData());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void replyToForums() {
        replyPanel.replyTo(null);
    }

    void completeRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
    }

    // mode 0 替换, 1 追加
    void showReplies(int mode, ArrayList<ForumsReply> list) {
        // A replace also clears newReplies, so replies added locally are not kept past a reload.
        if (mode == 0) {
            replies.clear();
            newReplies.clear();
        }
        for (ForumsReply reply : list) {
            // Walks backwards so a removal does not shift the next index to check. For example,
            // with newReplies ids [7, 9] and a loaded reply id 9, newReplies becomes [7] and reply
            // 9 is shown once, from the loaded list.
            for (int i = newReplies.size() - 1; i >= 0; i--) {
                if (newReplies.get(i).id == reply.id) {
                    newReplies.remove(i);
                }
            }
        }
        replies.addAll(list);
        adapter.setForums(forums);
        adapter.notifyDataSetChanged();
    }

    void requestReplies(int start, int mode) {
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_Forums_Detail");
        intent.putExtra("forumsId", forums.forumsId);
        // The offset is sent under the extra name "page" and the mode under "state".
        intent.putExtra("page", start);
        intent.putExtra("state", mode);
        startService(intent);
    }

    /** 回复帖子或 replyPanel.target; 附件由 NetWorkService 先上传 */
    void sendReply() {
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Reply_Forums");
        intent.putExtra("forumsId", forums.forumsId);
        intent.putExtra("content", replyPanel.input.getText().toString());
        // rid 0 means a reply to the post itself rather than to another reply.
        intent.putExtra("rid", replyPanel.target == null ? 0 : replyPanel.target.id);
        String file = replyPanel.attachment;
        // A .amr attachment is a voice recording and goes as "ptt"; any other file goes as a
        // one-element image path array.
        if (file != null && file.endsWith(".amr")) {
            intent.putExtra("ptt", file);
        } else if (file != null) {
            intent.putExtra("paths", new String[]{file});
        }
        startService(intent);
    }
}
