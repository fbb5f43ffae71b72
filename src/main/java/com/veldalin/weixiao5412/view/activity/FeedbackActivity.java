/*
 * Runs the feedback conversation screen. Stored messages are loaded at creation by
 * FeedbackLoadRunnable on a separate thread, and the send button starts disabled. A click posts
 * the text through CoreEngine. On an accepted response, both the user's text and the server's
 * reply are written to FeedbackDao and appended to the adapter, so the local history and the list
 * stay in step. The DAO is closed in onDestroy.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.bean.FeedbackMessage;
import com.veldalin.weixiao5412.model.dao.FeedbackDao;
import com.veldalin.weixiao5412.view.adapter.FeedbackAdapter;

/**
 * 意见反馈: the conversation kept on the device; a sent message (Feedback/send) and the school's
 * answer are added to it.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    FeedbackDao feedbackDao;
    Handler handler = new FeedbackMessageHandler(this);
    FeedbackAdapter messageAdapter;
    ListView messageListView;
    Button sendButton;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleBar(getIntent().getStringExtra("title"), -1, null);
        feedbackDao = new FeedbackDao();
        messageAdapter = new FeedbackAdapter(this);
        messageListView = (ListView) findViewById(R.id.lv_feedback);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnTouchListener(new FeedbackTouchListener(this));
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        input = (EditText) findViewById(R.id.et_feedback);
        input.addTextChangedListener(new FeedbackTextWatcher(this));
        new Thread(new FeedbackLoadRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        final String text = input.getText().toString();
        // Disabled while the request is in flight so the same text is not posted twice.
        sendButton.setEnabled(false);
        CoreEngine.getInstance().postSessionMessage("Feedback", "send", AppConfig.sessionId,
                AccountManager.getInstance().getUserId(), text, response -> {
                    // Re-enabled from the current input length, since the user may have typed or
                    // cleared text while waiting.
                    sendButton.setEnabled(input.length() > 0);
                    if (checkResponse(response.toString())) {
                        keep(text, true);
                        // keep drops an empty string, so a response without a reply adds only the
                        // user's own message.
                        keep(response.optString("reply"), false);
                        input.setText("");
                    }
                }, error -> {
                    sendButton.setEnabled(true);
                    // With no response, the failure is reported through checkResponse; the typed
                    // text stays in the input for another try.
                    checkResponse(null);
                });
    }

    /**
     * Stores one message stamped with the current time, then shows it; content of length 0 returns
     * before anything is stored or shown.
     */
    private void keep(String content, boolean fromUser) {
        if (content.length() == 0) {
            return;
        }
        FeedbackMessage message = new FeedbackMessage();
        message.content = content;
        message.time = System.currentTimeMillis();
        message.fromUser = fromUser;
        feedbackDao.insert(message);
        messageAdapter.add(message);
        // Selecting at the item count moves the list to its end so the new message is in view.
        messageListView.setSelection(messageAdapter.getCount());
    }

    @Override
    protected void onDestroy() {
        feedbackDao.close();
        super.onDestroy();
    }
}
