/*
 * Handles sign-in and password reset from one form. Login sends phone and password to
 * NetWorkService after showing a loading dialog, with a handler registered under this class's name
 * for the answer. The forgotten-password link asks CoreEngine for an SMS code. The reset button
 * sends phone, code and the password field as the new password. When launched with the
 * other-device action, the reason text is shown above the form.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * 登录页面. Started by the splash for a result (101), or by MainActivity with
 * "login_on_other_device" and the reason in "description". A forgotten password is reset by an
 * SMS code (CoreEngine.forgetPassword, then resetPassword with the code and the new password).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText telEdit, passwordEdit, codeEdit;
    View resetLayout;
    Dialog loadingDialog;
    private Handler handler = new LoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(LoginActivity.class.getName(), handler);
        setContentView(R.layout.activity_login);
        setTitleBar(getString(R.string.login), -1, null);
        telEdit = (EditText) findViewById(R.id.et_tel);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        codeEdit = (EditText) findViewById(R.id.et_code);
        resetLayout = findViewById(R.id.ll_reset);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(this);
        if ("login_on_other_device".equals(getIntent().getAction())) {
            TextView description = (TextView) findViewById(R.id.tv_description);
            description.setText(getIntent().getStringExtra("description"));
            description.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch; the password field serves as the login password and, on
        // reset, as the new password.
        String tel = telEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        switch (v.getId()) {
            case R.id.btn_login:
                // Both fields are required; an empty one shows a prompt and sends nothing.
                if (StringUtil.isEmpty(tel) || StringUtil.isEmpty(password)) {
                    ToastUtil.show(R.string.tip_please_input);
                    return;
                }
                // The loading dialog is shown only for login, not for the code request or the
                // reset.
                loadingDialog.show();
                Intent intent = new Intent(this, NetWorkService.class);
                intent.setAction("Action_Login");
                intent.putExtra("tel", tel);
                intent.putExtra("password", password);
                startService(intent);
                break;
            case R.id.tv_forget:
                // Requesting a code needs only the phone number.
                if (StringUtil.isEmpty(tel)) {
                    ToastUtil.show(R.string.tip_please_input_phone);
                    return;
                }
                // One listener serves as both success and error callback; it is built with false
                // for a code request and true for a reset.
                LoginPasswordListener sent = new LoginPasswordListener(this, false);
                CoreEngine.getInstance().forgetPassword(tel, sent, sent);
                break;
            case R.id.btn_reset:
                String code = codeEdit.getText().toString();
                // A reset needs phone, code and new password; any empty one stops it with a
                // prompt.
                if (StringUtil.isEmpty(tel) || StringUtil.isEmpty(code) || StringUtil.isEmpty(password)) {
                    ToastUtil.show(R.string.tip_please_input);
                    return;
                }
                // (mobile, code, new password), as CoreEngine's comment orders them
                LoginPasswordListener reset = new LoginPasswordListener(this, true);
                CoreEngine.getInstance().resetPassword(tel, code, password, reset, reset);
                break;
        }
    }
}
