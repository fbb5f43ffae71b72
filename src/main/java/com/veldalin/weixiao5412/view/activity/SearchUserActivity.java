package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.FriendController;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;
import com.veldalin.weixiao5412.view.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 搜索用户
 */
public class SearchUserActivity extends BaseActivity {
    public ContactAdapter adapter;
    RelativeLayout loadingLayout;
    ListView listView;
    private EditText searchEdit;
    List<ContactPersonEntity> users = new ArrayList<ContactPersonEntity>();
    View.OnClickListener itemClickListener = new UserItemClickListener(this);

    /**
     * 显示搜索结果
     */
    static void showResults(SearchUserActivity activity) {
        // A new adapter is built on every call, so the list reflects the current users list as a
        // whole.
        activity.adapter = new ContactAdapter(activity, activity.users);
        activity.adapter.setClickListener(activity.itemClickListener);
        activity.listView.setAdapter(activity.adapter);
    }

    /**
     * 跳转到添加好友页面
     */
    static void openAddFriend(SearchUserActivity activity, ContactPersonEntity entity) {
        Intent intent = new Intent(activity, AddFriendActivity.class);
        intent.putExtra("entity", entity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_search_user, null);
        setContentView(mainView);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        searchEdit = (EditText) findViewById(R.id.edit_text);
        listView = (ListView) findViewById(R.id.list_view);
        // Hidden until a search starts.
        loadingLayout.setVisibility(View.GONE);
        setTitleBar(getIntent().getStringExtra("title"), -1, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 搜索用户
     */
    public void search(View v) {
        String content = searchEdit.getText().toString();
        // Under 2 characters blocks the search. The isEmpty check runs first, so length is only
        // read on non-empty text.
        if (StringUtil.isEmpty(content) || content.length() < 2) {
            ToastUtil.show(getString(R.string.tip_please_input_2_or_more));
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // The keyboard is hidden before the asynchronous search so results are not covered.
        hideKeyboard(this);
        FriendController.getInstance().searchUsers(content, new UserSearchCallback(this));
    }
}
