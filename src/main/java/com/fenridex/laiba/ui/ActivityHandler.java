/*
 * Handler that forwards every message to the handleMessage of the BaseActivity it was built with.
 */
package com.fenridex.laiba.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 把消息转交给所属Activity处理的Handler
 */
class ActivityHandler extends Handler {

	final BaseActivity activity;

	ActivityHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
