/*
 * Password reset screen driven by a phone number and an SMS verification code. The send-code
 * button validates only the phone and starts ModifyPasswordSendCodeThread; the modify button
 * validates all four fields and starts ModifyPasswordThread. Both actions check connectivity first
 * and share one progress dialog. handleMessage turns each what code into a toast and, once a code
 * has been sent, starts a countdown timer. On success it returns the tel and password with
 * RESULT_OK and finishes, which LoginActivity uses to log in again. onCreate must call findViews
 * before setupList, which attaches listeners to the found views.
 */
package com.fenridex.laiba.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;
import com.fenridex.laiba.R;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;

public class ModifyPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Codes matched against msg.what in handleMessage; each case except fetchKeysWhat dismisses
     * the progress dialog.
     */
    private static final int successWhat = 0x01;
    private static final int serverBusyWhat = 0x03;
    private static final int networkErrorWhat = 0x04;
    private static final int codeWrongWhat = 0x06;
    private static final int codeSentWhat = 0x07;
    private static final int codeExpiredWhat = 0x08;
    private static final int smsUnavailableWhat = 0x09;
    private static final int smsLimitWhat = 0x0a;
    private static final int fetchKeysWhat = 0x0b;
    private static final int phoneRegisteredWhat = 0x0c;

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button modifyButton;
    Button sendCodeButton;
    EditText telEdit;
    private EditText codeEdit;
    private TextView contactServiceText;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initToolbar();
        findViews();
        setupList();
    }

    @Override
    protected void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("修改密码");
        mToolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new ModifyPasswordFinishListener(
                this));
    }

    @Override
    protected void findViews() {
        telEdit = findViewById(R.id.modify_password_et_tel);
        sendCodeButton = findViewById(R.id.modify_password_btn_verification_code);
        codeEdit = findViewById(R.id.modify_password_et_verification_code);
        passwordEdit = findViewById(R.id.modify_password_et_password);
        confirmPasswordEdit = findViewById(R.id.modify_password_et_confirm_password);
        modifyButton = findViewById(R.id.modify_password_btn_modify_password);
        contactServiceText = findViewById(R.id.modify_password_tv_contact_customer_service);

    }

    @Override
    protected void setupList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        sendCodeButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        modifyButton.setText(R.string.confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the phone is validated before requesting a code; the other fields may still be
            // empty.
            case R.id.modify_password_btn_verification_code:
                String tel = telEdit.getText().toString();
                if (validatePhone(tel))
                    sendVerificationCode(tel);
                break;
            case R.id.modify_password_btn_modify_password:
                submitPasswordChange();
                break;
            case R.id.modify_password_tv_contact_customer_service:
                // The positive button hands off to ModifyPasswordCallListener; a null negative
                // listener just closes the dialog.
                new AlertDialog.Builder(
                        this)
                        .setTitle("联系客服")
                        .setMessage("确定拨打000-00000000?")
                        .setPositiveButton("确定", new ModifyPasswordCallListener(this))
                        .setNegativeButton("取消", null).create().show();
                break;
        }
    }

    private void submitPasswordChange() {
        String password = passwordEdit.getText().toString();
        String tel = telEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // validateInputs marks every bad field before returning, so all errors show together.
        if (!validateInputs(tel, password, code, confirmPassword)) {
            return;
        }
        if (!NetworkUtil.isConnected(ModifyPasswordActivity.this)) {
            UiUtils.showToast(ModifyPasswordActivity.this,
                    "木有网啊~~\n快检查您的网络连上没有先");
        } else {
            progressDialog.show();
            new ModifyPasswordThread(this, tel, code, password).start();
        }
    }

    /**
     * 分发验证码请求至子线程
     *
     * @param tel 手机号
     */
    void sendVerificationCode(String tel) {
        // No phone validation happens here, so callers must check the number first, as onClick
        // does.
        if (!NetworkUtil.isConnected(ModifyPasswordActivity.this)) {
            UiUtils.showToast(ModifyPasswordActivity.this,
                    "木有网啊~~\n快检查您的网络连上没有先");
        } else {
            progressDialog.show();
            new ModifyPasswordSendCodeThread(this, tel).start();
        }
    }

    private boolean validateInputs(String tel, String password, String code, String confirmPass) {
        // Failures are collected in checkStatus so tel, password and code each get their error in
        // one pass. For example, empty tel, password "123", empty code and confirm "123" set three
        // errors and return false.
        boolean checkStatus = true;
        if (!validatePhone(tel)) {
            checkStatus = false;
        }
        if (password.equals("")) {
            passwordEdit.setError("请输入密码");
            checkStatus = false;
        } else if (password.length() < 6 || password.length() > 16) {
            passwordEdit.setError("密度长度不满足要求");
            checkStatus = false;
        }
        if (code.equals("")) {
            codeEdit.setError("请输入验证码");
            checkStatus = false;
        }
        // The confirm checks return false directly, but they come last, so every earlier error has
        // already been set. An empty confirm reports a missing entry rather than a mismatch.
        if (confirmPass
                .equals("")) {
            confirmPasswordEdit.setError("请确认密码");
            return false;
        } else if (!confirmPass
                .equals(password)) {
            confirmPasswordEdit.setError("两次密码不一致");
            return false;
        }

        return checkStatus;
    }

    private boolean validatePhone(String tel) {
        // Empty is tested before format so each case sets its own error on the phone field.
        if (tel.equals("")) {
            telEdit.setError("请填写手机号");
            return false;
        }
        if (!UiUtils.isPhoneNumber(tel)) {
            telEdit.setError("手机格式不正确");
            return false;
        }
        return true;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case successWhat:
                progressDialog.dismiss();
                UiUtils.showToast(ModifyPasswordActivity.this, "密码更改成功");
                // Tel and password are read back from the fields at success time, not from the
                // values handed to the thread; LoginActivity's onActivityResult logs in with them.
                Intent intent = new Intent();
                intent
                        .putExtra("tel", telEdit.getText().toString());
                intent.putExtra("password", passwordEdit.getText()
                        .toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case serverBusyWhat:
                UiUtils.showToast(ModifyPasswordActivity.this, "服务器正在紧急维护中");
                progressDialog.dismiss();
                break;
            case networkErrorWhat:
                UiUtils.showToast(ModifyPasswordActivity.this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;
            case codeWrongWhat:
                UiUtils.showToast(ModifyPasswordActivity.this, "验证码错误");
                progressDialog.dismiss();
                break;
            case codeSentWhat:
                progressDialog.dismiss();
                // Started only after the server reports the code as sent, with 60000 and 1000 as
                // its arguments.
                new ModifyPasswordCountDownTimer(this,
                        60000, 1000).start();
                UiUtils.showToast(ModifyPasswordActivity.this, "验证码已发送");
                break;
            case codeExpiredWhat:
                UiUtils.showToast(ModifyPasswordActivity.this, "验证码失效 10分钟内有效");
                progressDialog.dismiss();
                break;
            case smsUnavailableWhat:
                UiUtils.showToast(ModifyPasswordActivity.this,
                        " 暂未开放短信功能");
                progressDialog.dismiss();
                break;
            case smsLimitWhat:
                UiUtils.showToast(ModifyPasswordActivity.this,
                        "今日最多可用短信为3条");
                progressDialog.dismiss();
                break;
            case fetchKeysWhat:
                try {
                    // Requests a push token with the device pid and cid and a
                    // ModifyPasswordCodeCallback; the dialog is left showing, and any exception is
                    // only printed.
                    LaiBaApi.getPushToken(
                            ModifyPasswordActivity.this,
                            PrefsHelper.getInstance(getApplicationContext(),
                                    PrefsHelper.deviceKey).getString("pid"),
                            PrefsHelper.getInstance(getApplicationContext(),
                                    PrefsHelper.deviceKey).getString("cid"),
                            new ModifyPasswordCodeCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case phoneRegisteredWhat:
                // Reached for a phone number that already has an account; the toast says so and
                // the dialog is dismissed.
                UiUtils.showToast(this, "该手机号已经被注册");
                progressDialog.dismiss();
                break;
        }
    }

}
