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

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * 注册页面，手机号码验证成功后跳转
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    Button registerButton = null;
    private EditText userNameEdit = null;
    EditText passwordEdit = null;
    EditText confirmPasswordEdit = null;
    private CheckBox showPasswordBox;
    private Handler handler = new RegisterHandler(this);
    Dialog loadingDialog;

    private String tel = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                String username = userNameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                // Checks run as empty, then mismatch, then length. Only the first failure is
                // shown.
                if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)
                        || StringUtil.isEmpty(confirmPassword)) {
                    ToastUtil.show(R.string.tip_please_input);
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtil.show(R.string.tip_password_not_same);
                    return;
                }
                // Minimum length is 2. The same 2 fills the placeholder in the tip text.
                if (username.length() < 2) {
                    ToastUtil.show(getString(R.string.tip_user_name_low,
                            2));
                    return;
                }

                loadingDialog.show();
                Intent intent = new Intent(this, NetWorkService.class);
                intent.setAction("Action_Register");
                intent.putExtra("user_name", username);
                intent.putExtra("password", password);
                // tel is taken from the launching intent in onCreate and is null if that extra was
                // absent.
                intent.putExtra("tel", tel);
                startService(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(RegisterActivity.class.getName(), handler);
        // 清除头像
        FileNameUtil.deleteFile(SetAvatarActivity.getAvatarPath());
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_register, null);
        setContentView(mainView);
        setTitleBar((String) MainApplication.getInstance().getText(R.string.register), -1, null);
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        // Starts disabled; nothing in onCreate enables it, so that is left to the confirm-password
        // watcher.
        registerButton.setEnabled(false);
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        confirmPasswordEdit.addTextChangedListener(new PasswordLengthWatcher(this));
        showPasswordBox = (CheckBox) findViewById(R.id.cb_show_password);
        showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        loadingDialog = DialogFactory.createLoadingDialog(this);
        tel = getIntent().getStringExtra("tel");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
