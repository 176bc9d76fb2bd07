/*
 * Second registration step: takes a password and its confirmation, plus an invite code when
 * registering. The type extra selects the flow, 1 to register and 2 to reset the password. It also
 * picks the toolbar title, the thread the button starts and the success toast. Input is checked
 * locally first, then a background thread runs behind the progress dialog, and handleMessage maps
 * its result code to a toast. On success the phone number and password go back to the caller.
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

import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.BaseActivity;

import app.core.NetworkUtil;
import app.core.UiUtils;

public class Register2Activity extends BaseActivity implements View.OnClickListener {
    private static final int MSG_REGISTER_SUCCESS = 1;
    private static final int MSG_SERVER_BUSY = 3;
    private static final int MSG_NETWORK_ERROR = 4;
    private static final int MSG_PHONE_REGISTERED = 5;
    private static final int MSG_CODE_WRONG = 6;
    private static final int MSG_CODE_EXPIRED = 8;
    private static final int MSG_SMS_UNAVAILABLE = 9;
    private static final int MSG_SMS_LIMIT = 10;
    private static final int MSG_INVITE_CODE_WRONG = 11;

    private static final String MODE_REGISTER = "register";
    private static final String MODE_RESET_PASSWORD = "reset";
    /**
     * Phone number and verification code from the launching intent, package-visible so other
     * classes in this package can read them.
     */
    String tel;
    String code;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText inviteCodeEdit;
    private Button registerButton;
    private ProgressDialog progressDialog;
    /**
     * 1 for registration, 2 for password reset; any other value sets no title and makes the button
     * do nothing.
     */
    private int flowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // The extras are read before initToolbar because the title depends on flowType. Missing
        // extras make these calls throw.
        flowType = getIntent().getExtras().getInt("type");
        tel = getIntent().getExtras().getString("tel");
        code = getIntent().getExtras().getString("code");
        initToolbar();
        findViews();
        setupList();
    }

    @Override
    protected void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        if (flowType == 1) {
            mToolbar.setTitle(R.string.register);
        } else if (flowType == 2) {
            mToolbar.setTitle("修改密码");
        }
        mToolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new Register2BackListener(this));
    }

    @Override
    protected void findViews() {
        passwordEdit = findViewById(R.id.register_et_password);
        confirmPasswordEdit = findViewById(R.id.register_et_confirm_password);
        inviteCodeEdit = findViewById(R.id.register_et_yaoqingma);
        registerButton = findViewById(R.id.register_btn_register);
    }

    @Override
    protected void setupList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv_contact_customer_service:
                // Asks for confirmation first. Only the positive button runs CallServiceListener,
                // and the negative one just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("联系客服")
                        .setMessage("确定拨打0000-12345678?")
                        .setPositiveButton("确定", new CallServiceListener(this))
                        .setNegativeButton("取消", null).create().show();
                break;
            case R.id.register_btn_register:
                if (flowType == 1) {
                    register();
                } else if (flowType == 2) {
                    resetPassword();
                }
                break;
        }
    }

    /**
     * The invite code is sent as typed, even when empty; only the two passwords are validated.
     */
    private void register() {
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        String inviteCode = inviteCodeEdit.getText().toString();
        if (!validatePasswords(password, confirmPassword))
            return;
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new RegisterSubmitThread(this, password, inviteCode).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Same as register but without the invite code, starting ResetPasswordThread instead.
     */
    private void resetPassword() {
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        if (!validatePasswords(password, confirmPassword))
            return;
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new ResetPasswordThread(this, password).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Marks each bad field with setError rather than a toast, and checks both fields even when the
     * first fails. Length must be 6 to 16 characters inclusive: 5 or 17 characters fail, while 6
     * and 16 pass. The confirmation is compared with the password even when that password was
     * rejected.
     */
    private boolean validatePasswords(String password, String confirmPassword) {
        boolean isAllowed = true;

        if (password.equals("")) {
            passwordEdit.setError("请输入密码");
            isAllowed = false;
        } else if (password.length() < 6 || password.length() > 16) {
            passwordEdit.setError("密度长度不满足要求");
            isAllowed = false;
        }
        if (confirmPassword.equals("")) {
            confirmPasswordEdit.setError("请确认密码");
            isAllowed = false;
        } else if (!confirmPassword.equals(password)) {
            confirmPasswordEdit.setError("两次密码不一致");
            isAllowed = false;
        }
        return isAllowed;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every code dismisses the progress dialog; only success closes the screen.
        switch (msg.what) {
            case MSG_CODE_WRONG:
                UiUtils.showToast(this, "验证码错误");
                progressDialog.dismiss();
                break;
            case MSG_CODE_EXPIRED:
                UiUtils.showToast(this, "验证码失效 3分钟内有效");
                progressDialog.dismiss();
                break;
            case MSG_SMS_UNAVAILABLE:
                UiUtils.showToast(this, " 暂未开放短信功能");
                progressDialog.dismiss();
                break;
            case MSG_SMS_LIMIT:
                UiUtils.showToast(this, "今日最多可用短信为3条");
                progressDialog.dismiss();
                break;
            case MSG_PHONE_REGISTERED:
                UiUtils.showToast(this, "该手机号已经被注册");
                progressDialog.dismiss();
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;
            case MSG_SERVER_BUSY:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                progressDialog.dismiss();
                break;
            // One success code serves both flows, with the toast chosen by flowType.
            case MSG_REGISTER_SUCCESS:
                if (flowType == 1) {
                    UiUtils.showToast(this, "注册成功");
                } else if (flowType == 2) {
                    UiUtils.showToast(this, "密码更改成功");
                }
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("tel", tel);
                // The password is read from the field at this point and returned with the phone
                // number as the RESULT_OK data.
                intent.putExtra("password", passwordEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case MSG_INVITE_CODE_WRONG:
                UiUtils.showToast(this, "邀请码错误");
                progressDialog.dismiss();
                break;
        }
    }
}
