/*
 * Two switchable lists, conversations and contacts, share one item-click handler. onCreateView
 * wires both adapters, registers the fragment with ChatManager and a receiver for "ACTION_ACCEPT",
 * loads contacts and opens the contacts tab when the activity's intent has "cid". It then asks
 * ChatManager to receive, and onDestroyView undoes both registrations. Conversations are re-read
 * from ChatManager on resume and on every message change. onResult appends loaded people after the
 * MENU rows, and onItemClick tells menu rows from people by position.
 */
package com.veldalin.weixiao5412.view.fragment.msg;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.controller.chat.MessageListener;
import com.veldalin.weixiao5412.controller.data.FriendController;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;
import com.veldalin.weixiao5412.model.result.ChatMessage;
import com.veldalin.weixiao5412.view.activity.MsgActivity;
import com.veldalin.weixiao5412.view.activity.MultiMsgActivity;
import com.veldalin.weixiao5412.view.activity.NewFriendActivity;
import com.veldalin.weixiao5412.view.activity.SearchFriendActivity;
import com.veldalin.weixiao5412.view.activity.SearchUserActivity;
import com.veldalin.weixiao5412.view.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the conversations (last message, unread count) and the contacts. The first four contact
 * rows are the friend screens; the friends follow, or with "cid" the class's classmates on the
 * contacts tab. Reloads on "ACTION_ACCEPT".
 */
public class MsgFragment extends Fragment implements MessageListener, DataCallback, AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Static, so every instance shares it and it outlives the fragment. ContactAdapter is built on
     * this same list, so changes show after notifyDataSetChanged.
     */
    public static List<ContactPersonEntity> contactList = new ArrayList<>();
    /**
     * The order matters. Positions 0 to 2 index the screens array in onItemClick, and position 3
     * opens the multi-send dialog.
     */
    static final String[] MENU = {"新的朋友", "搜索好友", "查找用户", "多人发送"};
    ListView conversationList;
    ListView contactListView;
    ConversationAdapter conversationAdapter;
    ContactAdapter contactAdapter;

    private final BroadcastReceiver acceptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadContacts();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        conversationList = (ListView) view.findViewById(R.id.list_conversation);
        contactListView = (ListView) view.findViewById(R.id.list_contact);
        view.findViewById(R.id.tv_tab_msg).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_contact).setOnClickListener(this);
        conversationAdapter = new ConversationAdapter(getActivity());
        conversationList.setAdapter(conversationAdapter);
        conversationList.setOnItemClickListener(this);
        contactAdapter = new ContactAdapter(getActivity(), contactList);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(this);
        ChatManager.getInstance().addListener(this);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps
        // out. Older versions use the two-argument registration.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(acceptReceiver, new IntentFilter("ACTION_ACCEPT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(acceptReceiver, new IntentFilter("ACTION_ACCEPT"));
        }
        // Runs after contactAdapter is created, because loadContacts notifies it.
        loadContacts();
        if (getActivity().getIntent().hasExtra("cid")) {
            // Reuses the tab click handler to show the contacts list.
            onClick(view.findViewById(R.id.tv_tab_contact));
        }
        // Called after addListener, so arriving messages reach onMessageChanged.
        ChatManager.getInstance().receive();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up conversation changes that happened while the fragment was not resumed.
        conversationAdapter.setData(ChatManager.getInstance().getConversations());
    }

    @Override
    public void onDestroyView() {
        ChatManager.getInstance().removeListener(this);
        // Pairs with the registration in onCreateView. Without it, the activity would keep
        // delivering broadcasts to a fragment whose views are gone.
        getActivity().unregisterReceiver(acceptReceiver);
        super.onDestroyView();
    }

    void loadContacts() {
        // Every reload restarts from the menu rows alone, so people from an earlier load are
        // dropped.
        contactList.clear();
        for (String title : MENU) {
            contactList.add(new ContactPersonEntity(0, title, null));
        }
        contactAdapter.notifyDataSetChanged();
        // opened from a class ("cid"): that class's classmates instead of the friends
        String cid = getActivity().getIntent().getStringExtra("cid");
        // With "cid" it asks for that class's "classmate" list. Without it, it asks for the
        // account's class id and "friend".
        FriendController.getInstance().loadContacts(cid != null ? cid : AccountManager.getInstance().getClassId(),
                cid != null ? "classmate" : "friend", this);
    }

    /** The friends loaded by loadContacts. */
    @Override
    public void onResult(Object data) {
        // Appends only when the list holds just the menu rows. For example, after two quick
        // reloads the first reply appends, and the second finds more than four rows and is
        // dropped.
        if (data != null && contactList.size() == MENU.length) {
            // Unchecked cast: the controller's result must be a List of ContactPersonEntity.
            contactList.addAll((List<ContactPersonEntity>) data);
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageChanged(ChatMessage message) {
        conversationAdapter.setData(ChatManager.getInstance().getConversations());
    }

    @Override
    public void onClick(View v) {
        // Any view other than the message tab counts as the contacts tab.
        boolean msgTab = v.getId() == R.id.tv_tab_msg;
        conversationList.setVisibility(msgTab ? View.VISIBLE : View.GONE);
        contactListView.setVisibility(msgTab ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?>[] screens = {NewFriendActivity.class, SearchFriendActivity.class, SearchUserActivity.class};
        if (parent == contactListView && position < 3) {
            startActivity(new Intent(getActivity(), screens[position]).putExtra("title", MENU[position]));
        } else if (parent == contactListView && position == 3) {
            new AlertDialog.Builder(getActivity()).setTitle(MENU[3])
                    .setItems(new String[]{"好友", "我的同学", "家长", "老师"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog's choice index 0 to 3 is sent as send type 1 to 4.
                            startActivity(new Intent(getActivity(), MultiMsgActivity.class).putExtra("extra_send_type", which + 1));
                        }
                    }).show();
        } else {
            // Reached for contacts from position 4 on and for every conversation row. Exactly one
            // of person and last is set, and the extras below come from whichever one is present.
            ContactPersonEntity person = parent == contactListView ? contactList.get(position) : null;
            ChatMessage last = parent == contactListView ? null : (ChatMessage) conversationAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), MsgActivity.class);
            intent.putExtra("extra_user_id", person != null ? person.getUid() : last.peer);
            intent.putExtra("extra_user_name", person != null ? person.getName() : last.peerName);
            intent.putExtra("extra_user_avatar", person != null ? person.getAvatar() : last.peerAvatar);
            startActivity(intent);
        }
    }
}
