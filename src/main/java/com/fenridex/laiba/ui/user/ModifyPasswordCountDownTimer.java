/*
 * Locks the password screen's send-code button while the countdown runs, showing the seconds left
 * on a gray background, then restores its label, clickability and theme background.
 */
package com.fenridex.laiba.ui.user;

import android.os.CountDownTimer;

import com.fenridex.laiba.R;

class ModifyPasswordCountDownTimer extends CountDownTimer {
	final ModifyPasswordActivity activity;

	ModifyPasswordCountDownTimer(ModifyPasswordActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setClickable(false);
		// Integer division truncates, so 59,500 ms left shows 59; this runs on every tick, so the
		// button stays unclickable throughout.
		activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
		activity.sendCodeButton.setBackgroundColor(activity.getResources()
				.getColor(R.color.gray));
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setText(R.string.verification_code);
		activity.sendCodeButton.setClickable(true);
		activity.sendCodeButton.setBackgroundResource(R.drawable.button_theme);
	}
}
