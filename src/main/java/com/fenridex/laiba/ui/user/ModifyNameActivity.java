/*
 * Nickname editing screen: submitName validates the name, checks connectivity and starts
 * ModifyNameThread behind a progress dialog. handleMessage maps the what codes to toasts and, on
 * success, writes newName to the user preferences as the nickname and closes the screen. onCreate
 * calls findViews before setupList because setupList attaches the clear listener and text watcher
 * to the views findViews looks up.
 */
package com.fenridex.laiba.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;
import com.fenridex.laiba.R;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyNameActivity extends BaseActivity {
	private static final int successWhat = 0x01;
	private static final int serverBusyWhat = 0x03;
	private static final int networkErrorWhat = 0x04;
	private static final int fetchKeysWhat = 0x05;

	private TextView confirmText;
	private ProgressDialog progressDialog;
	EditText nameEdit;
	ImageView clearIcon;
	/**
	 * Saved as the nickname by the success case; no code in this class assigns it.
	 */
	String newName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		findViews();
		initToolbar();
		setupList();
	}

	@Override
	protected void initToolbar() {
		Toolbar mToolbar = findViewById(R.id.modify_name_toolbar);
		confirmText = findViewById(R.id.modify_name_tv_confirm);
		mToolbar.setTitle("");
		mToolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		mToolbar.setNavigationOnClickListener(new ModifyNameFinishListener(this));
		confirmText.setOnClickListener(new ModifyNameSaveListener(this));
	}

	@Override
	protected void findViews() {
		nameEdit = findViewById(R.id.modify_name_et_name);
		clearIcon = findViewById(R.id.modify_name_iv_clear);
	}

	@Override
	protected void setupList() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载中...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		clearIcon.setOnClickListener(new ModifyNameClearListener(this));

		ModifyNameTextWatcher textWatcher = new ModifyNameTextWatcher(this);
		nameEdit.addTextChangedListener(textWatcher);
	}

	void submitName(String name) {
		if (!validateName(name)) {
			return;
		}
		if (!NetworkUtil.isConnected(ModifyNameActivity.this)) {
			UiUtils.showToast(ModifyNameActivity.this, "木有网啊~~\n快检查您的网络连上没有先");
		} else {
			progressDialog.show();
			new ModifyNameThread(ModifyNameActivity.this, name).start();
		}
	}

	private boolean validateName(String name) {
		// Length is counted in UTF-16 chars and must be 2 to 16 inclusive: "a" fails, "张三" passes.
		// Checking length first also ensures the start-character helpers never call charAt(0) on
		// an empty string.
		if (name.length() < 2 || name.length() > 16) {
			nameEdit.setError("昵称长度不符合要求");
			return false;
		}
		// The first char must be an ASCII letter or lie in U+4E00 to U+9FBF, so "abc" passes and
		// "1abc" or "_ab" is rejected.
		if (!startsWithChinese(name) && !startsWithLetter(name)) {
			nameEdit.setError("请以英文字母或汉字开头");
			return false;
		}

		return true;
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case successWhat:
				progressDialog.dismiss();
				PrefsHelper.getInstance(this, PrefsHelper.userKey).putString(
						"nickname", newName);
				UiUtils.showToast(ModifyNameActivity.this, "修改成功");
				finish();
			break;
		case serverBusyWhat:
			progressDialog.dismiss();
			UiUtils.showToast(ModifyNameActivity.this, "服务器正在紧急维护中");
			break;
		case networkErrorWhat:
			progressDialog.dismiss();
			UiUtils.showToast(ModifyNameActivity.this, "网络有点不给力，重新试试吧");
			break;
		// Requests a push token with the device pid and cid; unlike the other cases the dialog is
		// not dismissed, and exceptions are only printed.
		case fetchKeysWhat:
			try {
				LaiBaApi.getPushToken(ModifyNameActivity.this,
						PrefsHelper.getInstance(this, PrefsHelper.deviceKey)
								.getString("pid"),
						PrefsHelper.getInstance(this, PrefsHelper.deviceKey)
								.getString("cid"), new ModifyNameCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private boolean startsWithLetter(String value) {
		char c = value.charAt(0);
		if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
			return true;
		}
		return false;
	}

	public static boolean startsWithChinese(String value) {
		char c = value.charAt(0);
		// The pattern is compiled on every call. A whitespace first char trims to an empty string,
		// so find returns false for it.
		Pattern p = Pattern.compile("[\\u4E00-\\u9FBF]+");
		Matcher m = p.matcher((c + "").trim());
		return m.find();
	}
}
