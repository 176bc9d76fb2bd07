/*
 * Password login screen: it checks the phone number and password, then runs LoginThread in the
 * background behind a progress dialog. handleMessage turns the incoming what codes into toasts or,
 * on success, a saved user profile. onCreate must call findViews before setupList, because
 * setupList attaches listeners to the views findViews looks up and reads the device token that
 * every login attempt sends. The register, forgot-password and code-login links open other screens
 * for a result. onActivityResult then either logs in automatically with the tel and password they
 * return, or closes this screen when code login reports success.
 */
package com.fenridex.laiba.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.PushUtil;
import app.core.UiUtils;
import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.UserInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView forgetPasswordText, registerText, codeLoginText;
	private Button loginButton;
	EditText telEdit, passwordEdit;
	/**
	 * Device token read once in setupList from the device preferences and passed unchanged to
	 * every attemptLogin call.
	 */
	private String token;
	private ProgressDialog progressDialog;

	/**
	 * Codes compared against msg.what in handleMessage; each case except fetchKeysWhat dismisses
	 * the progress dialog.
	 */
	private static final int loginSuccessWhat = 0x01;
	private static final int serverBusyWhat = 0x03;
	private static final int networkErrorWhat = 0x04;
	private static final int wrongCredentialsWhat = 0x05;
	private static final int fetchKeysWhat = 0x06;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initToolbar();
		findViews();
		setupList();
	}

	@Override
	protected void initToolbar() {
		Toolbar mToolbar = findViewById(R.id.login_toolbar);
		mToolbar.setTitle(R.string.login);
		mToolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		mToolbar.setNavigationOnClickListener(new CloseLoginListener(this));
	}

	@Override
	protected void findViews() {
		loginButton = findViewById(R.id.login_btn_login);
		passwordEdit = findViewById(R.id.login_et_password);
		telEdit = findViewById(R.id.login_et_tel);
		forgetPasswordText = findViewById(R.id.login_tv_forget_password);
		registerText = findViewById(R.id.login_tv_register);
		codeLoginText = findViewById(R.id.login_tv_code_login);
	}

	@Override
	protected void setupList() {
		token = PrefsHelper.getInstance(getApplicationContext(),
				PrefsHelper.deviceKey).getString("token");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载中...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		codeLoginText.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case loginSuccessWhat:
			UiUtils.showToast(this, "登录成功");
			progressDialog.dismiss();
			BaseApplication.isLogin = true;
			PrefsHelper prefs = PrefsHelper.getInstance(getApplicationContext(),
					PrefsHelper.userKey);
			// msg.obj must be a UserInfo for this code, or the cast throws.
			UserInfo userInfo = (UserInfo) msg.obj;
			prefs.putString("tel", userInfo.getTelephone());
			prefs.putBoolean("isLogin", true);
			// Without a user id, the id is not saved and the PushUtil call is skipped, but the
			// rest of the profile is still stored and the screen still finishes as a success.
			if (userInfo.getUserId() != null) {
				prefs.putInt("userId", userInfo.getUserId());
				PushUtil.retryRequest(userInfo.getUserId());
			} else {
				UiUtils.showToast(this, "未知错误");
			}
			prefs.putString("avatar", userInfo.getSuperman());
			prefs.putString("integral", userInfo.getIntegral() + "");
			prefs.putString("balance", userInfo.getBalance() + "");
			prefs.putString("username", userInfo.getUsername());
			prefs.putString("nickname", userInfo.getNickName());
			// Reports success to whichever screen started this one for a result, before closing.
			setResult(RESULT_OK);
			finish();
			break;
		case serverBusyWhat:
			UiUtils.showToast(this, "服务器正在紧急维护中");
			progressDialog.dismiss();
			break;
		case networkErrorWhat:
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			progressDialog.dismiss();
			break;
		case wrongCredentialsWhat:
			UiUtils.showToast(this, "用户名或密码错误");
			progressDialog.dismiss();
			break;
		case fetchKeysWhat:
			try {
				// Requests a push token with the pid and cid kept in device preferences; the
				// dialog is left showing, and any exception is only printed.
				LaiBaApi.getPushToken(
						LoginActivity.this,
						PrefsHelper.getInstance(getApplicationContext(),
								PrefsHelper.deviceKey).getString("pid"),
						PrefsHelper.getInstance(getApplicationContext(),
								PrefsHelper.deviceKey).getString("cid"),
						new LoginCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Attempts to log user in to the App.
	 */
	void attemptLogin(String username, String password,
			String deviceToken) {
		// validatePhone runs first and short-circuits, so with a bad number the password is not
		// checked; a blank password gets only the toast, not a field error.
		if (!validatePhone(username) || password.equals("")) {
			UiUtils.showToast(this, "请填写完整内容");
			return;
		}
		if (!NetworkUtil.isConnected(LoginActivity.this)) {
			UiUtils.showToast(LoginActivity.this, "木有网啊~~\n快检查您的网络连上没有先");
			return;
		}
		// The dialog is cancelable, so the user can dismiss it while LoginThread keeps running.
		progressDialog.show();
		new LoginThread(this, username, password, deviceToken).start();
	}

	private boolean validatePhone(String tel) {
		// Empty is tested before format so each case sets its own error on the phone field.
		if (tel.equals("")) {
			telEdit.setError("手机号不能为空");
			return false;
		}
		if (!UiUtils.isPhoneNumber(tel)) {
			telEdit.setError("手机格式不正确");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_tv_register:
			Intent register_intent = new Intent();
			register_intent.setClass(LoginActivity.this,
					RegisterActivity.class);
			register_intent.putExtra("tag", "register");
			// onActivityResult never inspects request codes 20 or 30; only the result code decides
			// what happens.
			startActivityForResult(register_intent, 20);
			break;
		case R.id.login_btn_login:
			String password = passwordEdit.getText().toString();
			attemptLogin(telEdit.getText().toString(), password, token);
			break;
		case R.id.login_tv_forget_password:
			Intent forget_password_intent = new Intent();
			forget_password_intent.setClass(LoginActivity.this,
					ModifyPasswordActivity.class);
			startActivityForResult(forget_password_intent, 30);
			break;
		case R.id.login_tv_code_login:
			Intent code_login_intent = new Intent();
			code_login_intent.setClass(LoginActivity.this,
					CodeLoginActivity.class);
			startActivityForResult(code_login_intent, 20);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK arrives with tel and password extras, as ModifyPasswordActivity sets on
		// success; the fields are refilled and login is retried, so after a reset the new password
		// logs in at once.
		if (resultCode == RESULT_OK) {
			UiUtils.showToast(LoginActivity.this, "正在自动登录...");
			String tel = data.getExtras().getString("tel");
			String password = data.getExtras().getString("password");
			telEdit.setText(tel);
			passwordEdit.setText(password);
			attemptLogin(tel, password, token);
		} else if (resultCode == CodeLoginActivity.RESULT_LOGIN_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
