/*
 * Collects written feedback from a logged-in user and submits it on a background thread. onCreate
 * treats a stored userId of 0 as logged out and opens LoginActivity with REQUEST_LOGIN;
 * onActivityResult keeps the screen open only when that request returns RESULT_OK. The activity is
 * its own click listener for the submit button, and handleMessage shows the outcome, clearing the
 * text only on success.
 */
package com.fenridex.laiba.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.BaseActivity;

import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    // type message
    private static final int MSG_SUBMIT_SUCCESS = 1;
    private static final int MSG_SUBMIT_SERVER_ERROR = 2;
    private static final int MSG_NETWORK_ERROR = 3;

    private static final int REQUEST_LOGIN = 200;

    // views
    private EditText feedbackEditText;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initToolbar();
        findViews();
        setupList();
        // 0 is both the default for a missing id and the logged-out marker, so a stored id of 0
        // also forces login.
        int userId = PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.userKey).getInt("userId", 0);
        if (userId == 0) {
            UiUtils.showToast(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("意见反馈");
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new CloseFeedBackListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The empty branch is the only path that keeps the screen open; any other request code or
        // result finishes it.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {

        } else {
            finish();
        }
    }

    @Override
    protected void findViews() {
        feedbackEditText = findViewById(R.id.feedback_et);
        submitButton = findViewById(R.id.feedback_btn_submit);
    }

    @Override
    protected void setupList() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case MSG_SUBMIT_SUCCESS:
                UiUtils.showToast(this, "提交成功，感谢您的反馈");
                // The text is cleared only after success; on the error codes it stays so the user
                // can submit it again.
                feedbackEditText.setText("");
                break;
            case MSG_SUBMIT_SERVER_ERROR:
                UiUtils.showToast(this, "提交失败，服务器错误");
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(this, "网络有点不给力，重新试试吧");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.feedback_btn_submit:
                // Only an exactly empty string is rejected; text made only of whitespace is still
                // submitted.
                if (!feedbackEditText.getText().toString().equals("")) {
                    submitFeedback(feedbackEditText.getText().toString());
                } else {
                    UiUtils.showToast(this, "请写下对我们的意见");
                }
                break;
        }
    }

    // post feedback to server
    private void submitFeedback(String content) {
        // When offline nothing is sent and the typed text stays in place.
        if (NetworkUtil.isNetworkAvailable(this)) {
            new SubmitFeedbackThread(this, content).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }

}
