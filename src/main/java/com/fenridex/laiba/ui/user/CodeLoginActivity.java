/*
 * Logs a user in with a phone number and an SMS verification code. The send-code and login actions
 * both validate the input, check connectivity, show the shared loading dialog and start a
 * background thread that is given this activity. handleMessage then reacts to the MSG_ codes and
 * dismisses that dialog in every branch. A successful login writes the user's details into the
 * user preferences, sets RESULT_LOGIN_OK and closes the screen, while MSG_REFRESH_TOKEN binds the
 * device's stored pid and cid through LaiBaApi.
 */
package com.fenridex.laiba.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.UserInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;

import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.PushUtil;
import app.core.UiUtils;

/**
 * 快捷登录界面
 */
public class CodeLoginActivity extends BaseActivity {


    // message type
    private static final int MSG_LOGIN_SUCCESS = 1;
    /**
     * The what codes must stay distinct from each other, because handleMessage tells outcomes
     * apart only by this value.
     */
    private static final int MSG_SERVER_ERROR = 2;
    private static final int MSG_CODE_WRONG = 3;
    private static final int MSG_CODE_EXPIRED = 4;
    private static final int MSG_NETWORK_ERROR = 5;

    private static final int MSG_SMS_LIMIT = 13;
    private static final int MSG_SMS_DISABLED = 14;
    private static final int MSG_REFRESH_TOKEN = 15;

    private static final int MSG_SEND_CODE = 11;

    private static final int MSG_SEND_CODE_SERVER_ERROR = 12;

    // result 
    public static final int RESULT_LOGIN_OK = 0x120;

    // views
    EditText telEditText;
    Button sendCodeButton;
    EditText codeEditText;
    private Button loginButton;

    /**
     * The send-code and login requests share one dialog; it is created in setupList and stays null
     * until then.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        initToolbar();
        findViews();
        setupList();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("手机号快捷登录");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void findViews() {
        telEditText = findViewById(R.id.code_login_et_tel);
        sendCodeButton = findViewById(R.id.code_login_btn_verification_code);
        codeEditText = findViewById(R.id.code_login_et_verification_code);
        loginButton = findViewById(R.id.code_login_btn_login);
    }

    @Override
    protected void setupList() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在加载中...");
        // Back can cancel the dialog but a touch outside cannot; cancelling only hides it and does
        // nothing to a thread that has already started.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    void loginWithCode(String tel, String code) {
        // The && short-circuits: with tel "" only the phone field shows its error, and the code
        // field is not checked until the number passes.
        if (validateTelephone(tel) && validateCode(code)) {
            // When offline no dialog is shown and no thread starts, so the user only sees a toast
            // and can retry.
            if (NetworkUtil.isNetworkAvailable(this)) {
                loadingDialog.show();
                new CodeLoginThread(this, tel, code).start();
            } else {
                UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            }
        }
    }

    /**
     * request a verification code to the telephone
     */
    void requestVerificationCode(String tel) {
        if (validateTelephone(tel)) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                loadingDialog.show();
                new SendVerificationCodeThread(this, tel).start();
            } else {
                UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
            }
        }
    }

    /**
     * Sets the error on telEditText and returns false for an empty string or for a value that
     * UiUtils.isPhoneNumber rejects; tel must not be null, because equals is called on it.
     */
    private boolean validateTelephone(String tel) {
        boolean result = false;
        if (tel.equals("")) {
            telEditText.setError("手机号不能为空");
        } else if (!UiUtils.isPhoneNumber(tel)) {
            telEditText.setError("手机格式不正确");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only emptiness is checked here; any non-empty code is sent as typed.
     */
    private boolean validateCode(String code) {
        boolean result = false;
        if (code.equals("")) {
            codeEditText.setError("请输入验证码");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case MSG_LOGIN_SUCCESS:
                UiUtils.showToast(this, "登录成功");
                loadingDialog.dismiss();
                BaseApplication.isLogin = true;

                // update shared preference for user info
                PrefsHelper prefsHelper = PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.userKey);
                // For this code, message.obj must hold a UserInfo, or the cast throws
                // ClassCastException.
                UserInfo userInfo = (UserInfo) message.obj;
                prefsHelper.putString("tel", userInfo.getTelephone());
                prefsHelper.putBoolean("isLogin", true);
                // Without a user id the toast appears, but the login flag and the other fields are
                // still saved and the screen still closes with RESULT_LOGIN_OK.
                if (userInfo.getUserId() != null) {
                    prefsHelper.putInt("userId", userInfo.getUserId());
                    PushUtil.retryRequest(userInfo.getUserId());
                } else {
                    UiUtils.showToast(this, "未知错误");
                }
                prefsHelper.putString("avatar", userInfo.getSuperman());
                // Integral and balance are stored as strings by concatenating each with an empty
                // string.
                prefsHelper.putString("integral", userInfo.getIntegral() + "");
                prefsHelper.putString("balance", userInfo.getBalance() + "");
                prefsHelper.putString("username", userInfo.getUsername());

                setResult(RESULT_LOGIN_OK);
                finish();
                break;
            case MSG_SERVER_ERROR:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                loadingDialog.dismiss();
                break;
            case MSG_CODE_WRONG:
                UiUtils.showToast(this, "验证码错误");
                loadingDialog.dismiss();
                break;
            case MSG_CODE_EXPIRED:
                UiUtils.showToast(this, "验证码失效 10分钟内有效");
                loadingDialog.dismiss();
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                loadingDialog.dismiss();
                break;
            case MSG_SEND_CODE:
                loadingDialog.dismiss();
                // 60000 ms with a 1000 ms interval gives one tick per second over 60 seconds.
                new CodeCountDownTimer(this, 60000L, 1000L).start();
                break;
            case MSG_SEND_CODE_SERVER_ERROR:
                UiUtils.showToast(this, "服务器正在紧急维护中");
                loadingDialog.dismiss();
                break;

            case MSG_SMS_LIMIT:
                UiUtils.showToast(this, "今日最多可用短信为3条");
                loadingDialog.dismiss();
                break;

            case MSG_SMS_DISABLED:
                UiUtils.showToast(this, " 暂未开放短信功能");
                loadingDialog.dismiss();
                break;

            case MSG_REFRESH_TOKEN:
                // The dialog is dismissed before the push binding call, so it is gone even if that
                // call throws.
                loadingDialog.dismiss();

                // bind pid and cid of this device to the user
                try {
                    LaiBaApi.getPushToken(this,
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("pid"),
                            PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey).getString("cid"),
                            new CodeLoginCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
