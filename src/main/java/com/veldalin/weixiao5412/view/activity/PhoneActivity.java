package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/**
 * 验证手机页面
 */
public class PhoneActivity extends BaseActivity implements View.OnClickListener {

    Button getCodeButton;
    EditText phoneEdit;
    EditText codeEdit;
    Button verifyButton;
    Dialog loadingDialog;
    // 倒计时秒数
    int countdown = 60;
    /**
     * Registered under this class's name in onCreate.
     */
    Handler handler = new PhoneCodeHandler(this);

    /**
     * True only for exactly 11 characters starting with 13, 14, 15, 17 or 18. Null or empty gives
     * false. The remaining characters are not checked to be digits.
     */
    public static boolean isPhoneNumber(String number) {
        if (StringUtil.isEmpty(number)) {
            return false;
        }
        return number.length() == 11 && (number.startsWith("13") || number.startsWith("14")
                || number.startsWith("15") || number.startsWith("17") || number.startsWith("18"));
    }

    /**
     * Puts the countdown back to 60 seconds and returns that value for the caller to display.
     */
    static int resetCountdown(PhoneActivity activity) {
        activity.countdown = 60;
        return 60;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 102 came back OK, so this page passes RESULT_OK to its own caller and closes.
        if (resultCode == RESULT_OK && requestCode == 102) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code:
                // 检查号码是否为空
                String tel = phoneEdit.getText().toString();
                // Only emptiness is checked here; isPhoneNumber is not applied before the request.
                if (StringUtil.isEmpty(tel)) {
                    ToastUtil.show(R.string.tip_please_input_phone);
                    return;
                }
                loadingDialog.show();
                Intent intent = new Intent(this, NetWorkService.class);
                intent.setAction("Action_Get_Verify_Code");
                intent.putExtra("tel", tel);
                startService(intent);
                // Sent right after the service is started, without waiting for its reply.
                handler.sendEmptyMessage(1);
                break;
            case R.id.btn_verify_phone_number:
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code)) {
                    ToastUtil.show(R.string.tip_please_input_phone_code);
                    return;
                }
                loadingDialog.show();
                Intent verifyIntent = new Intent(this, NetWorkService.class);
                verifyIntent.setAction("Action_Verify_Phone_Number");
                verifyIntent.putExtra("tel", phone);
                verifyIntent.putExtra("code", code);
                startService(verifyIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(PhoneActivity.class.getName(), handler);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_phone, null);
        setContentView(mainView);
        setTitleBar((String) MainApplication.getInstance().getText(
                R.string.verify_phone_number), -1, null);
        getCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);
        // Both buttons start disabled, and nothing in onCreate enables them. That is left to the
        // text watchers added below.
        getCodeButton.setEnabled(false);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        codeEdit = (EditText) findViewById(R.id.et_verify_code);
        verifyButton = (Button) findViewById(R.id.btn_verify_phone_number);
        verifyButton.setOnClickListener(this);
        verifyButton.setEnabled(false);
        codeEdit.addTextChangedListener(new VerifyCodeWatcher(this));
        phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));
        loadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
