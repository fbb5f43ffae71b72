package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;
import com.veldalin.weixiao5412.view.adapter.ContactAdapter;
import com.veldalin.weixiao5412.view.fragment.msg.MsgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 搜索好友
 */
public class SearchFriendActivity extends BaseActivity {

    private EditText searchEdit;
    private ListView listView;
    public ContactAdapter adapter;
    List<ContactPersonEntity> contacts = new ArrayList<ContactPersonEntity>();
    List<ContactPersonEntity> filteredContacts = new ArrayList<ContactPersonEntity>();

    private TextWatcher textWatcher = new FriendSearchWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_search_friend, null);
        setContentView(mainView);
        searchEdit = (EditText) findViewById(R.id.edit_text);
        listView = (ListView) findViewById(R.id.list_view);
        setTitleBar(getIntent().getStringExtra("title"), -1, null);
        // The first 4 entries of the shared contact list are skipped. For example, 10 entries give
        // 6 contacts, and 4 or fewer give an empty list.
        int firstIndex = 4;
        int length = MsgFragment.contactList.size();
        for (int i = firstIndex; i < length; i++) {
            contacts.add(MsgFragment.contactList.get(i));
        }
        adapter = new ContactAdapter(this, contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        searchEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
