/*
 * Shows the name and avatar of the person passed in the "entity" extra and, on the send button,
 * asks FriendController to add them with the typed note. The reply goes to AddFriendCallback,
 * which toasts and may close this screen.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.FriendController;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;

/**
 * Activity 添加好友: shows the user passed as "entity" and sends a friend request with a note.
 */
public class AddFriendActivity extends BaseActivity {
    ContactPersonEntity entity;
    EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setTitleBar(getString(R.string.title_add_friend), -1, null);
        // The extra must be present; the next lines read it without a null check.
        entity = (ContactPersonEntity) getIntent().getSerializableExtra("entity");
        noteInput = (EditText) findViewById(R.id.et_note);
        ((TextView) findViewById(R.id.tv_name)).setText(entity.getName());
        ImageLoader.getInstance(R.drawable.img_school_news).display((ImageView) findViewById(R.id.iv_avatar), entity.getAvatar(), null);
    }

    /**
     * 发送好友请求 (android:onClick of the send button)
     */
    public void send(View v) {
        hideKeyboard(this);
        // The note is sent as typed, so an empty field sends an empty string.
        FriendController.getInstance().addFriend(entity.getUid(), noteInput.getText().toString(), new AddFriendCallback(this));
    }
}
