/*
 * Builds a screen listing one group of contacts for sending a message to many people. onCreate
 * reads an integer send type from the intent. For types 1 to 4 it asks FriendController to load
 * the current class's contacts of the matching kind, passing a callback that holds this activity.
 * showContacts turns a loaded list into one title row plus one row per person and gives it to the
 * adapter. showSendDialog creates the edit dialog on its first call and shows it, and
 * getMessageText reads the typed text back. The helpers are static and take the activity as a
 * parameter, so any code holding the instance can call them.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.contact.ContactController;
import com.veldalin.weixiao5412.controller.data.FriendController;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.jentity.ContactEntity;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;
import com.veldalin.weixiao5412.view.adapter.ContactListAdapter;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人发送界面
 */
public class MultiMsgActivity extends BaseActivity {

    // 列表数据适配器
    ContactListAdapter contactAdapter;
    ContactController contactController ;

    private ListView multiMsgList;
    RelativeLayout loadingLayout;
    Dialog sendDialog;

    /**
     * 1 loads friends, 2 classmates, 3 parents and 4 teachers, as the switch in onCreate shows;
     * any other value loads nothing.
     */
    private int sendType; // 发送类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_msg);
        // A missing extra gives 0, which falls to the default branch, so no load starts and the
        // list stays empty.
        sendType = getIntent().getIntExtra("extra_send_type", 0);
        multiMsgList = (ListView) findViewById(R.id.list_multi_msg);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        setTitleBar("多人发送", R.drawable.icon_common_title_ok, new SendClickListener(this));
        contactAdapter = new ContactListAdapter(this);
        multiMsgList.setAdapter(contactAdapter);
        contactController = ContactController.getInstance();
        switch (sendType) {
            case 1:
            {
                String classId = AccountManager.getInstance().getClassId();
               // Only type 1 makes the loading layout visible; the other types start their load
               // without it.
               loadingLayout.setVisibility(View.VISIBLE);
               FriendController.getInstance().loadContacts(classId, "friend", new MultiMsgLoadTypeOneCallback(this));
            }
            break;
            case 2:
            {
                String classId = AccountManager.getInstance().getClassId();
                FriendController.getInstance().loadContacts(classId, "classmate", new MultiMsgLoadTypeTwoCallback(this));
            }
            break;
            case 3:
            {
                String classId = AccountManager.getInstance().getClassId();
                FriendController.getInstance().loadContacts(classId, "parent", new MultiMsgLoadTypeThreeCallback(this));
            }
            break;
            case 4:
            {
                String classId = AccountManager.getInstance().getClassId();
                FriendController.getInstance().loadContacts(classId, "teacher", new MultiMsgLoadTypeFourCallback(this));
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取编辑信息框中的内容
     * @return
     */
    public final String getMessageText() {
        // Returns an empty string when the dialog has not been created yet or when the edit box is
        // not found in it.
        String content = "";
        if (sendDialog == null) {
            return content;
        }
        EditText editContent = (EditText) sendDialog.findViewById(R.id.edit_multi_msg);
        if (editContent != null) {
            content = editContent.getText().toString();
        }
        return content;
    }

    // 在列表中加入分组标题及该分组的联系人
    static void showContacts(MultiMsgActivity activity, List list, int role) {
        // A null or empty list returns before touching the adapter, so whatever rows it already
        // held stay.
        if (list != null && !list.isEmpty()) {
            List<ContactEntity> contacts = new ArrayList<>(list.size());
            ContactEntity titleEntity = new ContactEntity();
            // The title row carries the role and a group name for roles 1 to 4; any other role
            // leaves the title unset.
            titleEntity.isTitleBar = true;
            titleEntity.setRole(role);
            switch (role) {
                case 1:
                    titleEntity.setTitle("好友");
                    break;
                case 2:
                    titleEntity.setTitle("我的同学");
                    break;
                case 3:
                    titleEntity.setTitle("家长");
                    break;
                case 4:
                    titleEntity.setTitle("老师");
                    break;
                default:
                    break;
            }
            contacts.add(titleEntity);
            // Unchecked cast: every element must be a ContactPersonEntity, or the loop throws
            // ClassCastException.
            for (ContactPersonEntity person : (List<ContactPersonEntity>) list) {
                contacts.add(new ContactEntity(person, role));
            }
            // Replaces the adapter's contents with this group. For example, 3 people give 4
            // entries: the title row first, then the people in list order.
            activity.contactAdapter.setContacts(contacts);
        }
    }

    // 显示编辑信息对话框
    static void showSendDialog(MultiMsgActivity activity) {
        // The dialog is built once and stored, so later calls show the same instance with its edit
        // box.
        if (activity.sendDialog == null) {
            activity.sendDialog = DialogFactory.createMultiMsgDialog(activity, new MultiMsgSendListener(activity));
        }
        activity.sendDialog.show();
    }

}
