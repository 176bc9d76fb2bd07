/*
 * Runnable that notifySuccess posts to the main-looper Handler. It delivers the response body, or
 * a downloaded file's path, to ResultCallback.onSuccess on the UI thread.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.http.OkHttpClientManager.ResultCallback;

class SuccessNotifier implements Runnable {
	final OkHttpClientManager manager;
	final ResultCallback callback;
	final String result;

	SuccessNotifier(OkHttpClientManager manager, ResultCallback callback,
			String result) {
		this.manager = manager;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		// A null callback means the result is silently dropped.
		if (callback != null) {
			callback.onSuccess(result);
		}
	}
}
