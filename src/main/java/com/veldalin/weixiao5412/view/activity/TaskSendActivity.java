/*
 * Lets a user compose an assignment (a title, PostView content with optional images and a voice
 * recording, and a time value) and hands it to NetWorkService for sending. onCreate wires both
 * text inputs to PostView's voice touch handling and reads the target class id from the "cid"
 * extra. The static sendTask takes the activity, validates its fields in order and starts the
 * service. The recorded media path is saved and restored across recreation, and PostView is
 * forwarded pause, resume, image results and back presses.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.view.customview.DialogFactory;
import com.veldalin.weixiao5412.view.customview.PostView;

/**
 * 作业发布界面
 */
public class TaskSendActivity extends BaseActivity {

    PostView postView;

    EditText titleInput, useTimeInput;

    String title;
    String useTime;

    String classId;

    Dialog loadingDialog;

    private Button voiceButton;

    /**
     * Created during field initialisation and registered under this class's name in onCreate.
     */
    Handler handler = new TaskSendHandler(this);

    /**
     * 校验输入，通过后启动服务发送作业
     */
    static void sendTask(TaskSendActivity activity) {
        // Checks run title, then content, then time, so only the first missing field is reported.
        // Time passes when it is non-empty and not exactly "0": "" or "0" shows the use-time tip,
        // while "30" sends. The test is on the text, so "00" also passes.
        activity.title = activity.titleInput.getText().toString();
        String thread = activity.postView.getContentText();
        activity.useTime = activity.useTimeInput.getText().toString();
        if (StringUtil.isEmpty(activity.title)) {
            ToastUtil.show(R.string.tip_please_input_title);
        } else if (StringUtil.isEmpty(thread)) {
            ToastUtil.show(R.string.tip_please_input_thread);
        } else if (!StringUtil.isEmpty(activity.useTime) && !"0".equals(activity.useTime)) {
            activity.loadingDialog.show();
            // The service selects its work by this action string and reads the extras by these
            // keys, so both sides must change together.
            Intent intent = new Intent(activity, NetWorkService.class);
            intent.setAction("Action_Send_Task");
            intent.putExtra("title", activity.title);
            intent.putExtra("thread", thread);
            intent.putExtra("cid", activity.classId);
            intent.putExtra("use_time", activity.useTime);
            intent.putExtra("paths", activity.postView.getImagePaths());
            intent.putExtra("ptt", activity.postView.getMediaPath());
            activity.startService(intent);
        } else {
            ToastUtil.show(R.string.tip_please_input_use_time);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not forwarded, so PostView works from requestCode and data alone.
        postView.onImageResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In PostView modes 1, 2 or 3, back returns it to keyboard input instead of leaving. Any
        // other mode closes the activity.
        switch (postView.getMode()) {
            case 1:
            case 2:
            case 3:
                postView.resetToKeyboard();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(TaskSendActivity.class.getName(), handler);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_task_send, null);
        setContentView(contentView);

        setTitleBar((String) MainApplication.getInstance().getText(R.string.task_send), R.drawable.icon_send, new TaskSendClickListener(this));

        titleInput = (EditText) findViewById(R.id.et_title);
        useTimeInput = (EditText) findViewById(R.id.et_use_time);

        loadingDialog = DialogFactory.createLoadingDialog(this);

        postView = (PostView) findViewById(R.id.post_view);
        postView.bindViews(this);
        postView.findViewById(R.id.ll_task_time).setVisibility(View.VISIBLE);
        // Both text fields share PostView's voice touch listener.
        titleInput.setOnTouchListener(postView.getVoiceTouchListener());
        useTimeInput.setOnTouchListener(postView.getVoiceTouchListener());
        voiceButton = (Button) findViewById(R.id.btn_media_voice);
        postView.setVoiceWapper(voiceButton);
        LinearLayout faceView = (LinearLayout) findViewById(R.id.faceview);
        // The face panel starts hidden and is handed to PostView from here on.
        faceView.setVisibility(View.GONE);
        postView.setFaceView(faceView);

        // Null when the extra is absent; it is passed on unchanged as "cid" in sendTask.
        classId = getIntent().getStringExtra("cid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        postView.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The stored path can itself be null when nothing was recorded.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("ptt_path");
            postView.setMediaPath(path);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        postView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState.
        outState.putString("ptt_path", postView.getMediaPath());
    }

}
