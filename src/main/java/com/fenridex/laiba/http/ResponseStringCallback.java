/*
 * OkHttp callback for enqueued string requests. It reads the whole body on OkHttp's worker thread,
 * then forwards the body, or any failure, through the manager to the main thread.
 */
package com.fenridex.laiba.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.http.OkHttpClientManager.ResultCallback;

import java.io.IOException;

class ResponseStringCallback implements Callback {
	final OkHttpClientManager manager;
	final ResultCallback callback;

	ResponseStringCallback(OkHttpClientManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		manager.notifyFailure(request, e, callback);
	}

	@Override
	public void onResponse(Response response) {
		try {
			// A non-2xx response has its body closed and becomes an IOException caught just below,
			// so callers see network and HTTP errors alike through onFailure.
			if (!response.isSuccessful()) {
				response.body().close();
				throw new IOException("Unexpected code " + response);
			}
			String body = response.body().string();
			// 成功了
			manager.notifySuccess(body, callback);
		} catch (IOException e) {
			manager.notifyFailure(response.request(), e, callback);
		}
	}

}
