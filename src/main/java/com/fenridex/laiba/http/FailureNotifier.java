/*
 * Runnable that notifyFailure posts to the main-looper Handler, handing the request and its
 * IOException to the ResultCallback on the UI thread.
 */
package com.fenridex.laiba.http;

import com.squareup.okhttp.Request;
import com.fenridex.laiba.http.OkHttpClientManager.ResultCallback;

import java.io.IOException;

class FailureNotifier implements Runnable {
	final OkHttpClientManager manager;
	final ResultCallback callback;
	final Request request;
	final IOException exception;

	FailureNotifier(OkHttpClientManager manager, ResultCallback callback,
			Request request, IOException e) {
		this.manager = manager;
		this.callback = callback;
		this.request = request;
		this.exception = e;
	}

	@Override
	public void run() {
		// A null callback is allowed, and the failure is then dropped.
		if (callback != null) {
			callback.onFailure(request, exception);
		}
	}
}
