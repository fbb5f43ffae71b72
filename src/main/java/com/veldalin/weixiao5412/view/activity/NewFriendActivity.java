/*
 * Lists pending friend requests. onCreate shows the loading layout and calls
 * FriendController.loadNewFriends with a callback holding the activity. accept takes the request's
 * id from the clicked view's tag, shows a loading dialog and hands the id and dialog to
 * acceptFriend's callback. removeFriend drops the matching entry from the shared friends list and
 * refreshes the adapter.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.FriendController;
import com.veldalin.weixiao5412.model.jentity.NewFriendEntity;
import com.veldalin.weixiao5412.view.adapter.NewFriendAdapter;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

import java.util.ArrayList;

/**
 * 好友请求界面
 */
public class NewFriendActivity extends BaseActivity {

     /**
      * Starts as an empty list, never null, so removeFriend works even before any load completes.
      */
     ArrayList<NewFriendEntity> friends = new ArrayList<NewFriendEntity>();
     NewFriendAdapter friendAdapter;
     ListView friendList;
     RelativeLayout loadingLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_new_friend, null);
        setContentView(contentView);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        friendList = (ListView) findViewById(R.id.list_view);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitleBar(title, -1, null);
        FriendController.getInstance().loadNewFriends(new NewFriendListCallback(this));
    }
    
    /**
     * The tag must hold a Long: a null tag throws NullPointerException on unboxing, and any other
     * type throws ClassCastException.
     */
    public void accept (View v) {
        final long friendId = (Long) v.getTag();
        Dialog loadingDialog = DialogFactory.createLoadingDialog(this);
        loadingDialog.show();
        FriendController.getInstance().acceptFriend(friendId, new NewFriendAcceptCallback(this, friendId, loadingDialog));
    }

    // 从列表中移除指定uid的好友请求
    static void removeFriend(NewFriendActivity activity, long uid) {
        // Removes only the first entry with that uid and stops at once, so the index shift after
        // remove never matters. With no match, neither the list nor the adapter is touched.
        int size = activity.friends.size();
        for (int i = 0; i < size; i++) {
            if (activity.friends.get(i).getUid() == uid) {
                activity.friends.remove(i);
                if (activity.friendAdapter != null) {
                    activity.friendAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }


}
