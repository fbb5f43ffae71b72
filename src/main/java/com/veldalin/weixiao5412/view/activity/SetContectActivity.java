/*
 * Fills the contact fields from AccountManager, then sends the edited values to NetWorkService
 * under the action "Action_Set_Contect". onCreate must build the loading dialog, because onClick
 * shows it before starting the request. Server replies go to ContactHandler, which is registered
 * under this class name.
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
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits contact details. The phone number is shown read-only, and saving sends the email, QQ and
 * WeChat fields.
 */
public class SetContectActivity extends BaseActivity implements
        View.OnClickListener {
    private Button saveButton = null;
    private TextView telText = null;
    private EditText emailEdit = null;
    private EditText qqEdit = null;
    private EditText weixinEdit = null;
    Dialog progressDialog;

    private Handler handler = new ContactHandler(this);
    private String title = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                String qq = qqEdit.getText().toString();
                String weixin = weixinEdit.getText().toString();
                // An empty QQ skips validation, so a cleared field is sent as an empty string. The
                // email and WeChat values are never checked.
                if (!StringUtil.isEmpty(qq)) {
                    // matches() needs the whole string to fit the pattern of letters, digits,
                    // underscore, hyphen and dot. "12345" passes. "123 45" fails because of the
                    // space.
                    Pattern qqPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)");
                    Matcher matcher = qqPattern.matcher(qq);
                    if (!matcher.matches()) {
                        ToastUtil.show(R.string.tip_please_set_qq);
                        // On a failed match this leaves the switch with only a toast: no dialog is
                        // shown and no request is sent.
                        break;
                    }
                }

                // Shown before the service starts. The dialog object is created at the end of
                // onCreate.
                progressDialog.show();
                Intent intent = new Intent(this, NetWorkService.class);
                intent.setAction("Action_Set_Contect");
                intent.putExtra("qq", qq);
                // WeChat is sent under the key "msn", the same key that onCreate reads from
                // AccountManager.user() to prefill the field.
                intent.putExtra("msn", weixin);
                intent.putExtra("email", emailEdit.getText().toString());
                startService(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerHandler(SetContectActivity.class.getName(), handler);

        Intent it = getIntent();
        title = it.getStringExtra("title");

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_set_contect, null);
        setContentView(view);

        setTitleBar(title, -1, null);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        telText = (TextView) findViewById(R.id.tv_tel);
        emailEdit = (EditText) findViewById(R.id.et_email);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        weixinEdit = (EditText) findViewById(R.id.et_weixin);

        // Tel, email, QQ and WeChat are prefilled from the account, so a save keeps what is not edited.
        String tel = AccountManager.getInstance().getTel();
        telText.setText(tel);
        String email = AccountManager.getInstance().getEmail();
        emailEdit.setText(email);
        String qq = AccountManager.getInstance().getQq();
        qqEdit.setText(qq);
        // Moves the cursor to the end of the prefilled QQ text.
        qqEdit.setSelection(qqEdit.length());
        weixinEdit.setText(AccountManager.user().optString("msn"));

        progressDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
