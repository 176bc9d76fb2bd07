/*
 * Routes all HTTP traffic through one shared OkHttp client with a 30-second connect timeout. Calls
 * can block through execute or run asynchronously through enqueue, and fetchString adds a GET that
 * returns the body text. The URL helpers build query strings for these requests.
 */
package com.fenridex.laiba.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {

	public static final String NETWORK_ERROR_TEXT = "木有网啊~~\n快检查您的网络连上没有先";
	public static final String NETWORK_RETRY_TEXT = "网络有点不给力，重新试试吧";
	public static final String SERVER_BUSY_TEXT = "服务器正在紧急维护中";

	private static final String CHARSET_NAME = "UTF-8";
	/**
	 * Shared by every method here; the static block below configures it during class
	 * initialisation, before any call can use it.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	static {
		client.setConnectTimeout(30, TimeUnit.SECONDS);
	}

	public static Response execute(Request request) throws IOException {
		return client.newCall(request).execute();
	}

	public static void enqueue(Request request, Callback responseCallback) {
		client.newCall(request).enqueue(responseCallback);
	}

	/**
	 * Fire-and-forget: failures and responses are ignored through EmptyCallback.
	 */
	public static void enqueueSilently(Request request) {
		client.newCall(request).enqueue(new EmptyCallback());
	}

	public static String fetchString(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		Response response = execute(request);
		if (response.isSuccessful()) {
			// string() reads the whole body into memory and consumes it.
			return response.body().string();
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	public static String encodeParams(List<BasicNameValuePair> params) {
		return URLEncodedUtils.format(params, CHARSET_NAME);
	}

	public static String buildUrl(String endPoint, List<BasicNameValuePair> params) {
		String encodedParams = encodeParams(params);
		return endPoint + "?" + encodedParams;
	}

	/**
	 * Unlike buildUrl, this joins the key and value without encoding, so callers must pass them
	 * already encoded.
	 */
	public static String buildUrlWithParam(String endPoint, String paramKey, String paramVal) {
		return endPoint + "?" + paramKey + "=" + paramVal;
	}

}
