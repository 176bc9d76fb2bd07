/*
 * Implements the OkHttp callback with empty failure and response hooks, so any enqueued call's
 * error or body is dropped.
 */
package com.fenridex.laiba.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/** 忽略结果的回调 */
final class EmptyCallback implements Callback {
	@Override
	public void onFailure(Request request, IOException e) {
	}

	@Override
	public void onResponse(Response response) throws IOException {
	}
}
