package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * 重置密码页面
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    Button resetButton = null;
    EditText oldPasswordEdit = null;
    EditText newPasswordEdit = null;
    EditText confirmPasswordEdit = null;
    private CheckBox showPasswordBox;
    private Handler handler = new ResetPasswordHandler(this);
    private String title = null;
    Dialog loadingDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password:
                String old = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                // All three fields must be non-empty before the new and confirm values are
                // compared.
                if (StringUtil.isEmpty(old) || StringUtil.isEmpty(newPassword)
                        || StringUtil.isEmpty(confirmPassword)) {
                    ToastUtil.show(R.string.tip_please_input_password);
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.show(R.string.tip_password_not_same);
                    return;
                }
                loadingDialog.show();
                Intent intent = new Intent(this, NetWorkService.class);
                // Only the old and new passwords are sent; the confirm value is used just for the
                // local check.
                intent.setAction("Action_ResetPassword");
                intent.putExtra("old_password", old);
                intent.putExtra("new_password", newPassword);
                startService(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(ResetPasswordActivity.class.getName(), handler);
        // Used as the title bar text; null if the launching intent has no "title" extra.
        title = getIntent().getStringExtra("title");
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_reset_password, null);
        setContentView(mainView);
        setTitleBar(title, -1, null);
        resetButton = (Button) findViewById(R.id.btn_reset_password);
        resetButton.setOnClickListener(this);
        // Starts disabled; nothing in onCreate enables it, so that is left to the confirm-password
        // watcher.
        resetButton.setEnabled(false);
        oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        confirmPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        showPasswordBox = (CheckBox) findViewById(R.id.cb_show_password);
        showPasswordBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
        loadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
