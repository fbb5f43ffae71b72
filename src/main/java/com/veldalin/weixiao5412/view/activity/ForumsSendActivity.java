/*
 * Composes a new forum post through a PostView that holds title, text, an emoji panel, images and
 * a voice clip. The title-bar button calls send, which shows the progress dialog and hands the
 * fields to NetWorkService. A handler is registered under this class's name for the service's
 * answer. Activity results, resume and pause are forwarded to the PostView. Back first returns the
 * PostView to keyboard mode when it is in mode 1 to 3.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.view.customview.DialogFactory;
import com.veldalin.weixiao5412.view.customview.PostView;

/**
 * 发帖: 标题, 正文(表情), 图片和语音
 */
public class ForumsSendActivity extends BaseActivity {

    PostView postView;
    Dialog progressDialog;
    Handler handler = new ForumsSendMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(ForumsSendActivity.class.getName(), handler);
        setContentView(R.layout.activity_forums_send);
        setTitleBar(getString(R.string.forums_send), R.drawable.icon_send_forums, new ForumsSendClickListener(this));
        progressDialog = DialogFactory.createLoadingDialog(this);
        postView = (PostView) findViewById(R.id.post_view);
        postView.bindViews(this);
        postView.setVoiceWapper((Button) findViewById(R.id.btn_media_voice));
        LinearLayout faceView = (LinearLayout) findViewById(R.id.faceview);
        // The emoji panel starts hidden before it is handed to the PostView.
        faceView.setVisibility(View.GONE);
        postView.setFaceView(faceView);
    }

    /** 图片和语音由 NetWorkService 先上传 */
    void send() {
        progressDialog.show();
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Send_Forums");
        intent.putExtra("subject", postView.getTitleText());
        intent.putExtra("content", postView.getContentText());
        intent.putExtra("paths", postView.getImagePaths());
        intent.putExtra("ptt", postView.getMediaPath());
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded, together with their request code.
        if (resultCode == RESULT_OK) {
            postView.onImageResult(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        int mode = postView.getMode();
        // In PostView modes 1 to 3, back returns to the keyboard instead of closing the screen;
        // any other mode leaves normally.
        if (mode >= 1 && mode <= 3) {
            postView.resetToKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        postView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        postView.onPause();
    }
}
