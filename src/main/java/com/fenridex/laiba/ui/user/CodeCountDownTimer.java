/*
 * Drives the resend countdown on CodeLoginActivity's send-code button. Each tick disables the
 * button, shows the remaining seconds and greys it; finishing restores the label, clickability and
 * themed background.
 */
package com.fenridex.laiba.ui.user;

import android.os.CountDownTimer;

import com.fenridex.laiba.R;

class CodeCountDownTimer extends CountDownTimer {

    final CodeLoginActivity activity;


    CodeCountDownTimer(CodeLoginActivity codeLoginActivity, long l, long i) {
        super(l, i);
        activity = codeLoginActivity;
    }

    @Override
    public void onTick(long l) {
        activity.sendCodeButton.setClickable(false);
        // Integer division truncates the remaining time, e.g. 59400 ms left shows 59 seconds.
        activity.sendCodeButton.setText(l / 1000 + "秒");
        activity.sendCodeButton.setBackgroundColor(activity.getResources().getColor(R.color.gray));
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText(R.string.verification_code);
        activity.sendCodeButton.setClickable(true);
        activity.sendCodeButton.setBackgroundResource(R.drawable.button_theme);
    }
}
