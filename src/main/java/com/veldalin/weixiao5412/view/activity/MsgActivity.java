/*
 * Runs a one-to-one chat screen for the user whose id, name and avatar arrive as intent extras.
 * onCreate looks up the views and wires the listeners, then starts MsgLoadThread, whose history
 * list reaches msgHandler on the main thread and fills MessageAdapter. After that the activity,
 * registered with ChatManager, adds or updates rows as onMessageChanged reports message states.
 * The input bar is driven by inputMode through setInputMode, and the text watcher toggles the send
 * button as text appears or empties. A voice note is started by long-pressing the talk button,
 * ended in onTouch, and sent once the recorder callbacks switch to record mode.
 */
package com.veldalin.weixiao5412.view.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.controller.chat.MessageListener;
import com.veldalin.weixiao5412.controller.chat.PhotoFileHelper;
import com.veldalin.weixiao5412.controller.chat.PhotoUploadTask;
import com.veldalin.weixiao5412.controller.chat.UserManager;
import com.veldalin.weixiao5412.controller.data.NoticeManager;
import com.veldalin.weixiao5412.controller.media.PlayStateListener;
import com.veldalin.weixiao5412.controller.media.RecordStateListener;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.media.VoiceRecorder;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.result.ChatMessage;
import com.veldalin.weixiao5412.view.adapter.MessageAdapter;
import com.veldalin.weixiao5412.view.customview.FaceParser;
import com.veldalin.weixiao5412.view.customview.PopupDialog;
import com.veldalin.weixiao5412.view.customview.ScrollLayout;

import java.util.ArrayList;

/**
 * 聊天Activity
 */
public class MsgActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, MessageListener {
    /**
     * Mode values are only compared with each other, but setInputMode() also accepts 4 alongside
     * MODE_SEND, so no named mode may take the number 4.
     */
    private final static String TAG = "MsgActivity";
    private LinearLayout expandLayout;
    private Button sendButton;
    private ImageButton voiceButton;
    private ImageButton keyboardButton;
    private ImageButton imageButton;
    private ImageButton faceButton;
    private LinearLayout takeCameraLayout;
    private LinearLayout takeLibLayout;
    /**
     * Holds the playback control for the just-recorded clip; MODE_RECORD_VOICE shows it, and the
     * voice and media modes hide it.
     */
    private FrameLayout playVoiceLayout;
    private Button pressToTalkButton;
    /**
     * Recording overlay, shown when a long press starts recording and hidden by hideMediaLayout on
     * touch-up or when the recording is discarded.
     */
    private RelativeLayout mediaLayout;
    TextView timeText;
    private ImageView hornIcon;
    ImageView micMoveImage;
    TextView pttLengthText;
    private LinearLayout voiceLayout;
    /**
     * Built lazily the first time face mode is entered; while it is null the face pages have not
     * been created, and this null check guards the one-time setup in setInputMode.
     */
    private ScrollLayout faceScrollLayout;
    private GridView faceGrid;
    /**
     * The five page indicator tabs stay null until selectFacePage looks them up, so updateFaceTabs
     * may only run after that lookup.
     */
    private ImageView faceTab1;
    private ImageView faceTab2;
    private ImageView faceTab3;
    private ImageView faceTab4;
    private ImageView faceTab5;
    private ImageView deleteMediaButton;

    private LinearLayout faceView;

    ListView msgList;
    MessageAdapter msgAdapter;
    EditText msgInput;

    /**
     * Falls back to -1 when the extra is absent, the same value onStop passes to ChatManager to
     * clear the open chat.
     */
    long toUserId;
    String toUserName;
    String toUserAvatar;

    /**
     * When true, back navigation starts MainActivity before finishing.
     */
    private boolean fromNotification;
    private ChatManager chatManager;
    private UserManager userManager;

    private static final int MODE_TEXT = 1;
    private static final int MODE_MEDIA = 7;
    private static final int MODE_FACE = 3;
    private static final int MODE_VOICE = 5;
    private static final int MODE_RECORD_VOICE = 6;
    private static final int MODE_SEND = 2;
    /**
     * Starts in text mode.
     */
    private int inputMode = MODE_TEXT;

    private final int MSG_WHAT_LOAD = 110;
    private final int MSG_WHAT_STATUS = 111;
    private final int MSG_WHAT_RECORD = 112;

    /**
     * Created once in initData; onPause and every touch-up on the talk button call release(), and
     * the next long press calls start() on the same instance.
     */
    private VoiceRecorder voiceRecorder;
    private VoicePlayer voicePlayer;
    /**
     * Path of the current voice note: set when recording starts, read by the play toggle and by
     * sendMessage, and reset to null on delete or discard.
     */
    String voiceFilePath;

    private PopupDialog imageMenuDialog;
    private PopupDialog msgMenuDialog;
    /**
     * Message whose popup menu is open; set by showMessageMenu, read by the copy and delete cases
     * of onClick, and cleared after a delete.
     */
    private ChatMessage selectedMessage;

    @SuppressLint("HandlerLeak")
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<ChatMessage> datas = (ArrayList<ChatMessage>) msg.obj;
            msgAdapter.setMessages(datas);
            msgList.setAdapter(msgAdapter);
            setSelectionBottom();
            super.handleMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msgAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initWidget();
        initListener();
        initData();
    }

    @Override
    protected void onStart() {
        // chatManager is assigned in initData, which onCreate runs before onStart; while the
        // screen is visible this user is the active chat peer.
        super.onStart();
        chatManager.setChatUser(toUserId);
    }

    @Override
    protected void onStop() {
        // -1L marks that no chat is in the foreground while the activity is stopped.
        chatManager.setChatUser(-1L);
        super.onStop();
    }

    /**
     * The face page tabs and the face scroll layout are not looked up here; face mode fetches them
     * on first use.
     */
    private void initWidget() {
        msgList = (ListView) findViewById(R.id.list_msg);
        expandLayout = (LinearLayout) findViewById(R.id.ll_msg_expend);
        sendButton = (Button) findViewById(R.id.btn_send);
        pressToTalkButton = (Button) findViewById(R.id.btn_press_to_talk);
        voiceButton = (ImageButton) findViewById(R.id.btn_voice);
        keyboardButton = (ImageButton) findViewById(R.id.btn_keyboard);
        imageButton = (ImageButton) findViewById(R.id.btn_image);
        faceButton = (ImageButton) findViewById(R.id.btn_face);
        takeCameraLayout = (LinearLayout) findViewById(R.id.ll_msg_take_camera);
        takeLibLayout = (LinearLayout) findViewById(R.id.ll_msg_take_lib);
        playVoiceLayout = (FrameLayout) findViewById(R.id.fl_play_voice);
        mediaLayout = (RelativeLayout) findViewById(R.id.inc_media_layout);
        timeText = (TextView) findViewById(R.id.time_text);
        micMoveImage = (ImageView) findViewById(R.id.mic_move);
        hornIcon = (ImageView) findViewById(R.id.icon_recive_horn_nor);
        deleteMediaButton = (ImageView) findViewById(R.id.iv_delete_media);
        pttLengthText = (TextView) findViewById(R.id.tv_ptt_length);
        voiceLayout = (LinearLayout) findViewById(R.id.rl_voice);
        faceView = (LinearLayout) findViewById(R.id.faceview);
        msgInput = (EditText) findViewById(R.id.et_msg);
    }

    private void initListener() {
        msgInput.addTextChangedListener(inputWatcher);
        msgInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Waits 500 ms before scrolling to the last row, giving a soft keyboard opened
                    // by this touch time to resize the list; with 12 messages this selects
                    // position 11.
                    msgList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            msgList.setSelection(msgAdapter.getCount() - 1);
                        }
                    }, 500);

                }
                // Returning false leaves the touch to the EditText, so focus, cursor placement and
                // the keyboard still work.
                return false;
            }
        });
        msgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger release, focus moves to the list, away from the input box, and any
                // open message menu closes; returning false keeps list scrolling and row clicks
                // working.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    dismissPopups();
                }
                return false;
            }
        });


        sendButton.setOnClickListener(this);
        pressToTalkButton.setOnClickListener(this);
        // The talk button gets all three listeners: the long click starts recording, and onTouch
        // tracks the finger and ends recording on release.
        pressToTalkButton.setOnTouchListener(this);
        pressToTalkButton.setOnLongClickListener(this);
        voiceButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        deleteMediaButton.setOnClickListener(this);
        findViewById(R.id.btn_msg_take_camera).setOnClickListener(this);
        findViewById(R.id.btn_msg_take_lib).setOnClickListener(this);
    }

    private void initData() {
        // Missing extras give -1L for the id and null for name and avatar; the name also becomes
        // the title.
        toUserId = getIntent().getLongExtra("extra_user_id", -1L);
        toUserName = getIntent().getStringExtra("extra_user_name");
        toUserAvatar = getIntent().getStringExtra("extra_user_avatar");
        fromNotification = getIntent().getBooleanExtra("extra_from_notification", false);
        setTitleBar(toUserName, -1, null);

        LogUtil.debug(TAG, " [  toUserId=" + toUserId + " ]");

        chatManager = ChatManager.getInstance();
        // The activity stays registered for message updates until onDestroy removes it.
        chatManager.addListener(this);
        userManager = UserManager.getInstance();

        msgAdapter = new MessageAdapter(this);
        msgAdapter.setAvatar(toUserAvatar);
        msgList.setAdapter(msgAdapter);

        voiceRecorder = new VoiceRecorder();
        voicePlayer = new VoicePlayer();
        // Must exist before onResume adds it to the player; onPause removes it again, so it is
        // registered once per visible period.
        playStateListener = new PlayStateListener();
        msgAdapter.setVoicePlayer(voicePlayer);

        // History is read off the main thread, and the list comes back through msgHandler.
        MsgLoadThread thread = new MsgLoadThread("msgLoadThread");
        thread.start();

        NoticeManager.getInstance().clearNotifications();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.btn_press_to_talk:
                mediaLayout.setVisibility(View.VISIBLE);
                voiceRecorder.setListener(recordListener);
                voiceFilePath = PhotoFileHelper.getMediaFilePath(toUserId, "amr");
                voiceRecorder.start(voiceFilePath);
                pressToTalkButton.setText(R.string.media_record_up_over);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                LogUtil.debug(TAG, "[ start record ]");
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
        }
        if (voiceRecorder.isRecording()) {
            voiceRecorder.stop();
        }
        voicePlayer.removeListener(playStateListener);
        voiceRecorder.release();
    }

    private PlayStateListener playStateListener;

    @Override
    public void onResume() {
        super.onResume();
        voicePlayer.addListener(playStateListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.btn_voice:
                setInputMode(MODE_VOICE);
                break;
            case R.id.btn_keyboard:
                setInputMode(MODE_TEXT);
                break;
            case R.id.btn_face:
                setInputMode(MODE_FACE);
                break;
            case R.id.btn_image:
                setInputMode(MODE_MEDIA);
                break;
            case R.id.btn_msg_take_camera:
                Intent intent = new Intent(this, TakePhotoActivity.class);
                intent.putExtra("take_type", 0);
                intent.putExtra("to_user_id", toUserId);
                startActivityForResult(intent, 101);
                break;
            case R.id.btn_msg_take_lib:
                Intent intent2 = new Intent(this, TakePhotoActivity.class);
                intent2.putExtra("take_type", 1);
                intent2.putExtra("to_user_id", toUserId);
                startActivityForResult(intent2, 102);
                break;
            case R.id.rl_voice:
                // Tapping the recorded clip toggles between playing voiceFilePath and stopping it.
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                } else {
                    voicePlayer.play(voiceFilePath, false, hornIcon);
                }
                break;
            case R.id.iv_delete_media:
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                }
                // Deleting the clip stops playback first, removes the file and returns to voice
                // mode so a new note can be recorded.
                FileNameUtil.deleteFile(voiceFilePath);
                voiceFilePath = null;
                setInputMode(MODE_VOICE);
                break;
            case R.id.tv_msg_image_pop_del:
            case R.id.tv_msg_pop_del:
                dismissPopups();
                // The message is removed from the list and from ChatManager's store, then
                // selectedMessage is cleared so a second tap deletes nothing.
                if (selectedMessage != null) {
                    msgAdapter.removeMessage(selectedMessage);
                    msgAdapter.notifyDataSetChanged();
                    chatManager.deleteMessage(selectedMessage);
                    selectedMessage = null;
                }
                // Runs even when no message is selected, refreshing the conversation summary from
                // whatever the adapter now ends with.
                ChatManager.updateLastMessage(toUserId, msgAdapter.getLastMessage()); // set latest msg content into conversation.
                break;
            case R.id.tv_msg_pop_copy:
                dismissPopups();
                if (selectedMessage != null) {
                    String text = selectedMessage.content;
                    if (!TextUtils.isEmpty(text)) {
                        // Before Honeycomb only the older text ClipboardManager exists; from
                        // Honeycomb on, the copy goes through a plain-text ClipData with an empty
                        // label.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(text);
                        } else {
                            android.content.ClipboardManager clipboard =
                                    (android.content.ClipboardManager) getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData
                                    .newPlainText("", text);
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                    // The toast shows whenever a message was selected, even when its content was
                    // empty and nothing was copied.
                    ToastUtil.show("已复制");
                }
            default:
                break;
        }
    }

    private void clearInput() {
        // Setting empty text fires the watcher, which moves MODE_SEND back to MODE_TEXT and 4 back
        // to MODE_FACE.
        if (msgInput != null) {
            msgInput.setText("");
        }
    }

    /**
     * Replaces face codes around the inserted text with face images.
     */
    private void replaceFaceText(CharSequence s, int start, int before, int count) {
        // Only pure insertions are scanned. The window reaches 4 characters past each side of the
        // inserted text, clamped to the string, so a face code completed by the insertion is still
        // found: inserting 1 character at index 6 of a 10-character text scans 2 to 10.
        if (before == 0 && count > 0) {
            int end = start + count + 4 > s.length() ? s.length() : start + count + 4;
            int begin = start - 4 > 0 ? start - 4 : 0;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (FaceParser.getInstance().replaceFaces(s, builder, begin, end) > 0) {
                // setText re-enters the watcher with before equal to the old, non-zero length, so
                // the nested call skips replacement instead of looping; the cursor then goes back
                // to the end of the insertion.
                msgInput.setText(builder);
                msgInput.setSelection(start + count);
            }
        }
    }

    private void updateFaceTabs(boolean tab1Selected, boolean tab2Selected, boolean tab3Selected,
            boolean tab4Selected, boolean tab5Selected) {
        // Each tab shows the pressed drawable when its flag is true and the normal one otherwise;
        // the tab fields must already be looked up.
        faceTab1.setBackgroundResource(tab1Selected ? R.drawable.icon_pagenumber_press
                : R.drawable.icon_pagenumber_nor);
        faceTab2.setBackgroundResource(tab2Selected ? R.drawable.icon_pagenumber_press
                : R.drawable.icon_pagenumber_nor);
        faceTab3.setBackgroundResource(tab3Selected ? R.drawable.icon_pagenumber_press
                : R.drawable.icon_pagenumber_nor);
        faceTab4.setBackgroundResource(tab4Selected ? R.drawable.icon_pagenumber_press
                : R.drawable.icon_pagenumber_nor);
        faceTab5.setBackgroundResource(tab5Selected ? R.drawable.icon_pagenumber_press
                : R.drawable.icon_pagenumber_nor);
    }

    private void dismissPopups() {
        // Each dialog stays null until the first menu of its kind is shown.
        if (imageMenuDialog != null && imageMenuDialog.isShowing()) {
            imageMenuDialog.dismiss();
        }

        if (msgMenuDialog != null && msgMenuDialog.isShowing()) {
            msgMenuDialog.dismiss();
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        // Switches between MODE_TEXT and MODE_SEND, and in face mode between MODE_FACE and 4 (the
        // send button shows while text is present). Other modes keep their layout.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text emptied: MODE_SEND returns to text mode through setInputMode, while face mode
            // only hides the send button and shows the voice button directly, avoiding
            // setInputMode(MODE_FACE), which would hide the keyboard and request focus again.
            if (s == null || s.length() == 0) {
                if (inputMode == MODE_SEND) {
                    setInputMode(MODE_TEXT);
                } else if (inputMode == 4 || inputMode == MODE_FACE) {
                    inputMode = MODE_FACE;
                    sendButton.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.VISIBLE);
                }
            }
            // Text now present: text mode switches to MODE_SEND and face mode to 4, and both show
            // the send button and hide the voice button; typing "a" in text mode takes this path.
            if (s != null && s.length() > 0 && inputMode == MODE_TEXT) {
                setInputMode(MODE_SEND);
            } else if (s != null && s.length() > 0 && inputMode == MODE_FACE) {
                setInputMode(4);
            }
            // Face replacement runs after the mode switch, on each change with a non-null
            // sequence.
            if (s != null) {
                replaceFaceText(s, start, before, count);
            }
        }
    };

    public final void resend(ChatMessage message) {
        // Type 0 is resent as text and types 1 and 2 as media, matching the image and voice types
        // this activity uses when sending; any other type is ignored.
        if (message.type == 0) {
            chatManager.resendTextMessage(message.id, toUserId);
        } else if (message.type == 1 ||
                message.type == 2) {
            chatManager.resendMediaMessage(message.id, toUserId);
        }
    }

    /** Copy/delete menu of a message (delete only for image and voice). */
    public final void showMessageMenu(ChatMessage message) {
        // selectedMessage is stored first because onClick's copy and delete cases read it. Text
        // messages (type 0) get pop_msg_menu and others get pop_msg_image_menu, and each dialog is
        // built once and then reused.
        selectedMessage = message;
        if (message.type == 0) {
            msgMenuDialog = msgMenuDialog != null ? msgMenuDialog : new PopupDialog(this, R.layout.pop_msg_menu);
            msgMenuDialog.show();
        } else {
            imageMenuDialog = imageMenuDialog != null ? imageMenuDialog : new PopupDialog(this, R.layout.pop_msg_image_menu);
            imageMenuDialog.show();
        }
    }

    final void hideMediaLayout() {
        if (mediaLayout != null && mediaLayout.getVisibility() == View.VISIBLE) {
            mediaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the recorded voice file.
     */
    private void discardRecord() {
        // Called when the recorder reports failure or cancel; the input mode is left unchanged.
        hideMediaLayout();
        FileNameUtil.deleteFile(voiceFilePath);
        voiceFilePath = null;
    }

    /**
     * Sends a delete key press to the input box.
     */
    private void deleteLastChar() {
        // A single ACTION_DOWN for KEYCODE_DEL makes the EditText delete as if the delete key was
        // pressed; the face grid's untagged tile uses this.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        msgInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public final void onMessageChanged(final ChatMessage message) {
        // Messages of other users are ignored. Going by the log labels, states 0 and 4 (unread)
        // and 1 (sending) add a row, 2 (success) and 3 (failed, with a toast) update the existing
        // row, 5 updates the read state, and any other state is dropped.
        if (message.belongsTo(toUserId)) {
            switch (message.state) {
                // add new message
                case 0:
                case 4: {
                    msgAdapter.addMessage(message);
                    LogUtil.debug(TAG, " [ onMsgChanged Unread ] ");
                    break;
                }
                case 1: {
                    msgAdapter.addMessage(message);
                    LogUtil.debug(TAG, " [ onMsgChanged Sending ] ");
                    break;

                }

                case 2: {
                    msgAdapter.updateMessage(message);
                    LogUtil.debug(TAG, " [ onMsgChanged Success ] ");
                    break;
                }

                case 3: {
                    ToastUtil.showLong("发送失败,请稍后再试!");
                    msgAdapter.updateMessage(message);
                    LogUtil.debug(TAG, " [ onMsgChanged Failed ] ");
                    break;
                }
                case 5: {
                    msgAdapter.updateReadState(message);
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * In record mode, the voice file is sent as media type 2, then the mode returns to MODE_TEXT
     * whether or not it was sent. In MODE_SEND, 4 or face mode, non-empty text is sent and cleared. The watcher
     * then switches back to MODE_TEXT.
     */
    private void sendMessage() {
        if (inputMode == MODE_RECORD_VOICE) {
            if (TextUtils.isEmpty(voiceFilePath)) {
                ToastUtil.show("录音失败,请重新录音");
            } else {
                chatManager.sendMediaMessage(toUserId, 2, voiceFilePath, toUserName, toUserAvatar);
            }
            setInputMode(MODE_TEXT);
        } else if (inputMode == MODE_SEND || inputMode == 4 || inputMode == MODE_FACE) {
            String text = msgInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                chatManager.sendTextMessage(text, toUserId, toUserName, toUserAvatar);
                clearInput();

            }
        }
    }

    final void setInputMode(int mode) {
        // The mode is stored before any layout change, so a clearInput inside a case fires the
        // watcher with the new mode already set. Each case touches only the views it names, and
        // skipped views keep their visibility.
        inputMode = mode;

        switch (mode) {
            case MODE_TEXT:
                msgInput.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                faceButton.setVisibility(View.VISIBLE);
                imageButton.setVisibility(View.VISIBLE);
                pressToTalkButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                hideExpandLayouts();
                hideFaceView();
                break;

            case MODE_FACE: {
                // Face mode hides the keyboard, opens the panel and keeps focus in the input box.
                hideKeyboard(this);
                faceView.setVisibility(View.VISIBLE);
                msgInput.setVisibility(View.VISIBLE);
                msgInput.requestFocus();
                // initialize grid view for face
                if (faceScrollLayout == null) {
                    // One-time setup: five GridView pages are added, the first tab is highlighted,
                    // page changes move the tab highlight, and each face id that resolves to an
                    // ImageView gets the face click listener, while ids not found are skipped.
                    faceScrollLayout = (ScrollLayout) findViewById(R.id.scr);
                    int pagesize = 5;
                    faceScrollLayout.setPageCount(pagesize);
                    if (faceGrid != null) {
                        faceScrollLayout.removeAllViews();
                    }
                    for (int i = 0; i < pagesize; i++) {
                        faceGrid = new GridView(this);
                        faceGrid.setHorizontalSpacing(8);
                        faceGrid.setVerticalSpacing(8);
                        faceScrollLayout.addView(faceGrid);
                    }
                    selectFacePage(0);
                    faceScrollLayout.setPageListener(new ScrollLayout.PageListener() {
                        @Override
                        public void page(int now) {
                            selectFacePage(now);
                        }
                    });
                    // bind click listener
                    int length = FaceParser.faceIds.length;
                    for (int i = 0; i < length; i++) {
                        View v = findViewById(FaceParser.faceIds[i]);
                        if (v != null && v instanceof ImageView) {
                            v.setOnClickListener(faceClickListener);
                        }
                    }
                }
                // Face mode hides the media tiles but leaves the clip panel and the send button as
                // they are.
                hideExpandLayouts();
                break;
            }

            case MODE_SEND:
            // This layout is shared by text and face modes: only the send and voice buttons
            // change, so the rest of the bar, including an open face panel, stays as it is.
            case 4:
                msgInput.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                break;

            case MODE_VOICE:
                // Because inputMode is already MODE_VOICE, the watcher fired by clearing the text
                // matches none of its branches and leaves the mode alone.
                clearInput();
                msgInput.clearFocus();
                hideKeyboard(this);
                faceButton.setVisibility(View.GONE);
                imageButton.setVisibility(View.GONE);
                msgInput.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                pressToTalkButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.VISIBLE);
                expandLayout.setVisibility(View.GONE);
                takeLibLayout.setVisibility(View.GONE);
                takeCameraLayout.setVisibility(View.GONE);
                playVoiceLayout.setVisibility(View.GONE);
                hideFaceView();
                break;

            case MODE_RECORD_VOICE:
                // Entered from the recorder's saving and overtime callbacks; showing the send
                // button here routes the next tap into sendMessage's voice branch, and the talk
                // button is left as it is.
                expandLayout.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                playVoiceLayout.setVisibility(View.VISIBLE);
                faceButton.setVisibility(View.GONE);
                imageButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.GONE);
                takeLibLayout.setVisibility(View.GONE);
                takeCameraLayout.setVisibility(View.GONE);
                break;

            case MODE_MEDIA:
                // As in voice mode, the watcher fired here sees MODE_MEDIA and changes nothing;
                // the camera and library tiles are then shown in the expanded panel.
                clearInput();
                msgInput.clearFocus();
                hideKeyboard(this);
                expandLayout.setVisibility(View.VISIBLE);
                takeLibLayout.setVisibility(View.VISIBLE);
                takeCameraLayout.setVisibility(View.VISIBLE);
                playVoiceLayout.setVisibility(View.GONE);
                hideFaceView();
                break;

            default:
                break;
        }
    }

    final void hideExpandLayouts() {
        expandLayout.setVisibility(View.GONE);
        takeLibLayout.setVisibility(View.GONE);
        takeCameraLayout.setVisibility(View.GONE);
    }

    final void selectFacePage(int page) {
        // The tab views are looked up on every call, which also fills the fields updateFaceTabs
        // needs. Pages 0 to 4 highlight one tab each, and any other value leaves the tabs
        // unchanged.
        faceTab1 = (ImageView) findViewById(R.id.face_iamge_button1);
        faceTab2 = (ImageView) findViewById(R.id.face_iamge_button2);
        faceTab3 = (ImageView) findViewById(R.id.face_iamge_button3);
        faceTab4 = (ImageView) findViewById(R.id.face_iamge_button4);
        faceTab5 = (ImageView) findViewById(R.id.face_iamge_button5);
        switch (page) {
            case 0:
                updateFaceTabs(true, false, false, false, false);
                break;
            case 1:
                updateFaceTabs(false, true, false, false, false);
                break;
            case 2:
                updateFaceTabs(false, false, true, false, false);
                break;
            case 3:
                updateFaceTabs(false, false, false, true, false);
                break;
            case 4:
                updateFaceTabs(false, false, false, false, true);
                break;
        }
    }

    final void hideFaceView() {
        faceView.setVisibility(View.GONE);
    }

    private View.OnClickListener faceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tile without a tag acts as delete. Otherwise its tag text is appended, which fires
            // the watcher with before 0, so replaceFaceText can turn the code into an image by
            // scanning up to 4 characters before it.
            Object tag = v.getTag();
            if (tag == null) {
                deleteLastChar();
            } else {
                msgInput.append(tag.toString());
            }
        }
    };

    private RecordStateListener recordListener = new RecordStateListener() {
        @Override
        public void onInit(long duration) {
            // onInit puts the duration into timeText, and onReady shows the mic image; onOvertime
            // and onNormal do nothing.
            timeText.setText(String.valueOf(duration));
        }

        @Override
        public void onDeny() {
            ToastUtil.show("请开启录音权限");
        }

        @Override
        public void onReady() {
            micMoveImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail() {
            // Failure and cancel both delete the file, clear voiceFilePath and hide the overlay.
            discardRecord();
        }

        @Override
        public void onCancel() {
            discardRecord();
        }

        @Override
        public void onOvertime() {
        }

        @Override
        public void onNormal(long duration) {
        }

        @Override
        public void onHasOvertime(long duration) {
            // Reaching this state opens the record panel, so the send button now sends
            // voiceFilePath.
            setInputMode(MODE_RECORD_VOICE);
            pttLengthText.setText(String.valueOf(duration));
        }

        @Override
        public void onSaving(long duration) {
            setInputMode(MODE_RECORD_VOICE);
            pttLengthText.setText(String.valueOf(duration));
        }
    };


    @Override
    protected void onDestroy() {
        // leaveChat and removing the listener stop ChatManager from calling back into this
        // activity; the adapter's release() runs afterwards.
        if (chatManager != null) {
            chatManager.leaveChat(toUserId);
            chatManager.removeListener(this);
        }
        msgAdapter.release();
        hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        // A chat opened from a notification brings up MainActivity on back, and
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of it.
        if (fromNotification) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    class MsgLoadThread extends Thread {

        public MsgLoadThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            // Reads chatManager and toUserId, both set in initData before the thread starts, and
            // hands the list to msgHandler as Message.obj.
            ArrayList<ChatMessage> resultList = chatManager.getMessages(toUserId);
            Message message = new Message();
            message.obj = resultList;
            msgHandler.sendMessage(message);
        }
    }

    private void setSelectionBottom() {
        // The 100 ms delay lets the list apply the newly set adapter before jumping to the last
        // row; with 20 messages it selects position 19.
        msgList.postDelayed(new Runnable() {
            @Override
            public void run() {
                msgList.setSelection(msgAdapter.getCount() - 1);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored. Camera (101) and library (102)
        // share one path: it builds a PhotoUploadTask from the returned Uri and sends the task's
        // thumbnail path as media type 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: // camera
                case 102:
                    LogUtil.debug(TAG, "[ on take photo back ]");
                    if (data != null) {
                        LogUtil.debug(TAG, "[ send photo to server" + data.getData() + " ]");
                        Uri uri = data.getData();
                        PhotoUploadTask task = new PhotoUploadTask(this, uri);
                        String imageThumbPath = task.getThumbPath();
                        chatManager.sendMediaMessage(toUserId, 1, imageThumbPath, toUserName, toUserAvatar);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the talk button is handled. A y below 0 means the finger is above the button's top
        // edge: dragging 30 px up gives y = -30, the label asks to release to cancel, and
        // releasing there cancels instead of stopping. In both cases the recorder is released, the
        // overlay is hidden, the label is reset and the keep-screen-on flag is cleared.
        switch (v.getId()) {
            case R.id.btn_press_to_talk:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (event.getY() < 0) {
                            voiceRecorder.cancel();
                        } else {
                            voiceRecorder.stop();
                        }
                        voiceRecorder.release();
                        hideMediaLayout();
                        LogUtil.debug(TAG, "[ stop record ]");
                        pressToTalkButton.setText(R.string.media_record_press_to_talk);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() < 0) {
                            pressToTalkButton.setText("手指松开取消录音");
                        } else {
                            pressToTalkButton.setText(R.string.media_record_up_over);
                        }
                        break;
                }
                break;
        }
        return false;
    }

}
