/*
 * Collects a phone number and an SMS verification code, either to register or to reset a password,
 * as chosen by the "tag" extra. Sending a code runs RegisterSendCodeThread and the next button
 * runs RegisterThread; both report back as msg.what codes to handleMessage. On success it opens
 * Register2Activity for a result, and when that returns RESULT_OK it passes tel and password on to
 * its own caller and closes.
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the msg.what values handleMessage switches on, so a value must match what the
     * worker threads post to uiHandler; changing a number here means changing the sender too.
     */
    private static final int MSG_NEXT_STEP = 1;
    private static final int MSG_SERVER_BUSY = 3;
    private static final int MSG_NETWORK_ERROR = 4;
    private static final int MSG_TEL_REGISTERED = 5;
    private static final int MSG_CODE_ERROR = 6;
    private static final int MSG_CODE_SENT = 7;
    private static final int MSG_CODE_EXPIRED = 8;
    private static final int MSG_SMS_UNAVAILABLE = 9;
    private static final int MSG_SMS_LIMIT_REACHED = 10;
    private static final int MSG_REFRESH_TOKEN = 11;
    private static final int MSG_TEL_REGISTERED_ALT = 12;

    /**
     * Compared with the "tag" extra. A tag matching neither leaves type at 0 and keeps the default
     * toolbar title and button text.
     */
    private static final String TAG_REGISTER = "register";
    private static final String TAG_RESET = "reset";

    /**
     * Package-private, unlike the other views, so classes in this package can reach them directly.
     */
    EditText telEdit;
    Button sendCodeButton;
    private EditText codeEdit;
    private Button nextButton;

    private TextView customerServiceText;

    private ProgressDialog progressDialog;

    private String mode;
    /**
     * Forwarded to Register2Activity as the "type" extra.
     */
    int type; // 1为注册流程、2为重置密码流程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // 标识是注册流程还是修改密码流程
        Bundle bundle = getIntent().getExtras();
        // mode must be read before initToolbar and setupList run, because both branch on it.
        mode = bundle.getString("tag");
        initToolbar();
        findViews();
        setupList();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (mode.equals(TAG_REGISTER)) {
            toolbar.setTitle(R.string.register);
            type = 1;
        } else if (mode.equals(TAG_RESET)) {
            toolbar.setTitle("修改密码");
            type = 2;
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new RegisterBackListener(this));
    }

    @Override
    protected void findViews() {
        telEdit = findViewById(R.id.register_et_tel);
        sendCodeButton = findViewById(R.id.register_btn_verification_code);
        codeEdit = findViewById(R.id.register_et_verification_code);
        nextButton = findViewById(R.id.register_btn_next);
        customerServiceText = findViewById(R.id.register_tv_contact_customer_service);
    }

    @Override
    protected void setupList() {
        // The dialog can be cancelled with back but not by touching outside it. It is shown while
        // a request thread runs and dismissed by handleMessage.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // All three views share this activity's onClick, which tells them apart by view id.
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        customerServiceText.setOnClickListener(this);

        if (mode.equals(TAG_REGISTER)) {

            nextButton.setText(R.string.register);

        } else if (mode.equals(TAG_RESET)) {

            nextButton.setText(R.string.confirm);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, which works only because the one request started here is 100
        // for Register2Activity; any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            // 成功后将返回的手机号和密码再传回调用方
            Intent intent = getIntent();
            intent.putExtra("tel", data.getStringExtra("tel"));
            intent.putExtra("password", data.getStringExtra("password"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_verification_code:
                String tel = telEdit.getText().toString();
                // checkTel sets errors on the field itself, so nothing is sent and no dialog
                // appears when the number is empty or malformed.
                if (checkTel(tel)) {
                    sendVerificationCode(tel);
                }
                break;
            case R.id.register_btn_next:
                register();
                break;
            case R.id.register_tv_contact_customer_service:

                // The positive button hands off to RegisterCallListener; the null negative
                // listener only dismisses the dialog.
                new AlertDialog.Builder(this).setTitle("联系客服").setMessage("确定拨打000-00000000?")
                        .setPositiveButton("确定", new RegisterCallListener(this)).setNegativeButton("取消", null).create().show();

                break;
        }
    }

    /**
     * Validates both fields, checks the network, then shows the dialog and starts RegisterThread.
     * The outcome arrives later as MSG_NEXT_STEP or an error code.
     */
    private void register() {
        String tel = telEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // 判读数据是否合法
        if (checkInput(tel, code)) {
            // 提交手机号和验证码
            if (NetworkUtil.isNetworkAvailable(this)) {
                progressDialog.show();
                new RegisterThread(this, tel, code).start();
            } else {
                UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            }
        }
    }

    /**
     * Only the network is checked here, because onClick has already validated the number with
     * checkTel. Success comes back as MSG_CODE_SENT.
     */
    void sendVerificationCode(String tel) {
        // 检查网络，通过则发送验证码请求
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new RegisterSendCodeThread(this, tel).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

    /**
     * Both checks always run, so both fields can show their errors at once: an empty number and an
     * empty code set two errors and return false.
     */
    private boolean checkInput(String tel, String code) {
        boolean isInputCorrect = true;

        if (!checkTel(tel)) {
            isInputCorrect = false;
        }

        if (code.equals("")) {
            codeEdit.setError("请输入验证码");
            isInputCorrect = false;
        }

        return isInputCorrect;
    }

    /**
     * An empty number gets the "please fill in" error and skips the format check; otherwise
     * UiUtils.isPhoneNumber decides.
     */
    private boolean checkTel(String tel) {
        boolean isInputCorrect = true;

        if (tel.equals("")) {
            telEdit.setError("请填写手机号");
            isInputCorrect = false;
        } else if (!UiUtils.isPhoneNumber(tel)) {
            telEdit.setError("手机格式不正确");
            isInputCorrect = false;
        }

        return isInputCorrect;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // The fields are read again when the message arrives, so any edit made while the
            // request ran is what gets forwarded. Request code 100 is answered in
            // onActivityResult.
            case MSG_NEXT_STEP:
                progressDialog.dismiss();
                Intent intent = new Intent(this, Register2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tel", telEdit.getText().toString());
                bundle.putString("code", codeEdit.getText().toString());
                bundle.putInt("type", type);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case MSG_SERVER_BUSY:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                progressDialog.dismiss();
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;
            case MSG_TEL_REGISTERED:
                UiUtils.showToast(this, "该手机号已经被注册");
                progressDialog.dismiss();
                break;
            case MSG_CODE_ERROR:
                UiUtils.showToast(this, "验证码错误");
                progressDialog.dismiss();
                break;
            case MSG_CODE_SENT:
                progressDialog.dismiss();
                // 成功发送验证码后开始倒计时，时长一分钟
                new RegisterCountDownTimer(this, 1 * 60 * 1000, 1 * 1000).start();
                UiUtils.showToast(this, "验证码已发送");
                break;
            case MSG_CODE_EXPIRED:
                UiUtils.showToast(this, "验证码失效 3分钟内有效");
                progressDialog.dismiss();
                break;
            case MSG_SMS_UNAVAILABLE:
                UiUtils.showToast(this, " 暂未开放短信功能");
                progressDialog.dismiss();
                break;
            case MSG_SMS_LIMIT_REACHED:
                UiUtils.showToast(this, "今日最多可用短信为3条");
                progressDialog.dismiss();
                break;
            // Requests a new push token using the pid and cid from the device prefs, with
            // RegisterSendCodeCallback handling the result; a failure here is only logged.
            case MSG_REFRESH_TOKEN:
                // 重新获取token
                try {
                    LaiBaApi.getPushToken(this,
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("pid"),
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("cid"),
                            new RegisterSendCodeCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Shows the same toast as MSG_TEL_REGISTERED, so two reply codes lead to one message.
            case MSG_TEL_REGISTERED_ALT:
                UiUtils.showToast(this, "该手机号已经被注册");
                progressDialog.dismiss();
                break;
        }
    }

}
