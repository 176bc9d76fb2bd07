/*
 * Wraps one shared OkHttpClient in static helpers for GET, form POST, multipart upload and file
 * download. Each comes in a blocking form that returns the Response or body text, and an enqueued
 * form that reports through ResultCallback. Static methods fetch the lazily built singleton and
 * delegate to private methods. These build a Request with buildFormRequest or buildUploadRequest,
 * then execute it or enqueue it with ResponseStringCallback or DownloadCallback. Those callbacks
 * call notifySuccess or notifyFailure, which post notifier Runnables to a main-looper Handler, so
 * ResultCallback runs on the UI thread.
 */
package com.fenridex.laiba.http;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

public class OkHttpClientManager {
	/**
	 * One form field as a key/value pair. The no-argument constructor leaves both fields null, and
	 * the request builders read the fields directly.
	 */
	public static class PostParam {
		String key;
		String value;

		public PostParam() {
			super();

		}

		public PostParam(String key, String value) {
			super();
			this.key = key;
			this.value = value;
		}

	}

	private static final String TAG = "OkHttpClientManager";

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed manager
	 * to other threads.
	 */
	private static volatile OkHttpClientManager instance;

	/**
	 * All calls, blocking or enqueued, go through this one client and its dispatcher.
	 */
	private OkHttpClient client = new OkHttpClient();

	/**
	 * Bound to the main looper, so notifications and image updates posted from OkHttp worker
	 * threads run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private OkHttpClientManager() {
		super();
	}

	public static OkHttpClientManager getInstance() {
		// The outer null check skips locking once the instance exists. The inner check, inside the
		// lock, stops two racing threads from each building an instance.
		if (instance == null) {
			synchronized (OkHttpClientManager.class) {
				if (instance == null) {
					instance = new OkHttpClientManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Plain GET executed on the calling thread, which blocks until the server answers, so callers
	 * must stay off the UI thread.
	 */
	private Response executeRequest(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		return client.newCall(request).execute();
	}

	/**
	 * string() reads the whole body into memory and closes it. The status is not checked, so the
	 * text of a 404 page comes back like any 200 body.
	 */
	private String executeRequestForString(String url) throws IOException {
		return executeRequest(url).body().string();
	}

	private void enqueueGetRequest(String url, ResultCallback callback) {
		Request request = new Request.Builder().url(url).build();
		enqueueRequest(callback, request);
	}

	private Response executeRequest(String url, PostParam... params)
			throws IOException {
		Request request = buildFormRequest(url, params);
		return client.newCall(request).execute();
	}

	private String executeRequestForString(String url, PostParam... params)
			throws IOException {
		return executeRequest(url, params).body().string();
	}

	private void enqueuePostRequest(String url, ResultCallback callback,
			PostParam... params) {
		Request request = buildFormRequest(url, params);
		enqueueRequest(callback, request);
	}

	private void enqueuePostRequest(String url, ResultCallback callback,
			Map<String, String> params) {
		// The map is flattened by toParams, so the field order follows the map's own iteration
		// order.
		Request request = buildFormRequest(url, toParams(params));
		enqueueRequest(callback, request);
	}

	private Response executeUploadRequest(String url, File[] files,
			String[] fileKeys, PostParam... params) throws IOException {
		Request request = buildUploadRequest(url, files, fileKeys, params);
		return client.newCall(request).execute();
	}

	private Response executeUploadRequest(String url, File file, String fileKey)
			throws IOException {
		// Null params are turned into an empty array by nonNullParams inside buildUploadRequest,
		// so the body holds only the file part.
		Request request = buildUploadRequest(url, new File[] { file },
				new String[] { fileKey }, null);
		return client.newCall(request).execute();
	}

	private Response executeUploadRequest(String url, File file, String fileKey,
			PostParam... params) throws IOException {
		Request request = buildUploadRequest(url, new File[] { file },
				new String[] { fileKey }, params);
		return client.newCall(request).execute();
	}

	private void enqueueUploadRequest(String url, ResultCallback callback,
			File[] files, String[] fileKeys, PostParam... params)
			throws IOException {
		Request request = buildUploadRequest(url, files, fileKeys, params);
		enqueueRequest(callback, request);
	}

	private void enqueueUploadRequest(String url, ResultCallback callback, File file,
			String fileKey) throws IOException {
		Request request = buildUploadRequest(url, new File[] { file },
				new String[] { fileKey }, null);
		enqueueRequest(callback, request);
	}

	private void enqueueUploadRequest(String url, ResultCallback callback, File file,
			String fileKey, PostParam... params) throws IOException {
		Request request = buildUploadRequest(url, new File[] { file },
				new String[] { fileKey }, params);
		enqueueRequest(callback, request);
	}

	private void enqueueDownloadRequest(String url, String destDir,
			ResultCallback callback) {
		Request request = new Request.Builder().url(url).build();
		// The URL itself is passed as the file name and DownloadCallback trims it with
		// getFileName, so a URL ending in /files/report.pdf saves as report.pdf inside destDir.
		client.newCall(request).enqueue(
				new DownloadCallback(this, callback, destDir, url));

	}

	/**
	 * Returns the text after the last slash. "a/b/pic.png" gives "pic.png", text with no slash
	 * comes back unchanged, a trailing slash gives an empty name, and any query text after the
	 * last slash stays in the name.
	 */
	final String getFileName(String fileName) {
		int pos = fileName.lastIndexOf("/");
		String ret = fileName;
		if (pos >= 0) {
			ret = fileName.substring(pos + 1, fileName.length());
		}
		return ret;
	}

	private void setImageResource(ImageView imageView, int resId) {
		handler.post(new ImageResourceSetter(this, imageView, resId));
	}

	/**
	 * The public statics below are thin entry points that call the matching private method on the
	 * singleton. execute* blocks the caller, and enqueue* returns at once.
	 */
	public static Response execute(String url) throws IOException {
		return getInstance().executeRequest(url);
	}

	public static String executeForString(String url) throws IOException {
		return getInstance().executeRequestForString(url);
	}

	public static void enqueueGet(String url, ResultCallback callback) {
		getInstance().enqueueGetRequest(url, callback);
	}

	public static Response execute(String url, PostParam... params)
			throws IOException {
		return getInstance().executeRequest(url, params);
	}

	public static String executeForString(String url, PostParam... params)
			throws IOException {
		return getInstance().executeRequestForString(url, params);
	}

	public static void enqueuePost(String url, ResultCallback callback,
			PostParam... params) {
		getInstance().enqueuePostRequest(url, callback, params);
	}

	public static void enqueuePost(String url, ResultCallback callback,
			Map<String, String> params) {
		getInstance().enqueuePostRequest(url, callback, params);
	}

	public static Response executeUpload(String url, File[] files,
			String[] fileKeys, PostParam... params) throws IOException {
		return getInstance().executeUploadRequest(url, files, fileKeys, params);
	}

	public static Response executeUpload(String url, File file, String fileKey)
			throws IOException {
		return getInstance().executeUploadRequest(url, file, fileKey);
	}

	public static Response executeUpload(String url, File file, String fileKey,
			PostParam... params) throws IOException {
		return getInstance().executeUploadRequest(url, file, fileKey, params);
	}

	public static void enqueueUpload(String url, ResultCallback callback,
			File[] files, String[] fileKeys, PostParam... params)
			throws IOException {
		getInstance().enqueueUploadRequest(url, callback, files, fileKeys, params);
	}

	public static void enqueueUpload(String url, ResultCallback callback,
			File file, String fileKey) throws IOException {
		getInstance().enqueueUploadRequest(url, callback, file, fileKey);
	}

	public static void enqueueUpload(String url, ResultCallback callback,
			File file, String fileKey, PostParam... params) throws IOException {
		getInstance().enqueueUploadRequest(url, callback, file, fileKey, params);
	}

	public static void enqueueDownload(String url, String destDir,
			ResultCallback callback) {
		getInstance().enqueueDownloadRequest(url, destDir, callback);
	}

	private Request buildUploadRequest(String url, File[] files,
			String[] fileKeys, PostParam[] params) {
		// Text fields go in before any file parts, each as a form-data part sent with no content
		// type.
		params = nonNullParams(params);
		MultipartBuilder builder = new MultipartBuilder()
				.type(MultipartBuilder.FORM);
		for (PostParam param : params) {
			builder.addPart(
					Headers.of("Content-Disposition", "form-data; name=\""
							+ param.key + "\""),
					RequestBody.create(null, param.value));
		}
		// files may be null for a text-only body. Otherwise fileKeys[i] names files[i], so
		// fileKeys must be at least as long as files or the loop throws
		// ArrayIndexOutOfBoundsException.
		if (files != null) {
			RequestBody fileBody = null;
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String fileName = file.getName();
				// The content type comes from the file name through getMimeType. The file's bytes
				// are read when the request body is written, not here.
				fileBody = RequestBody.create(
						MediaType.parse(getMimeType(fileName)), file);
				builder.addPart(Headers.of("Content-Disposition",
						"form-data; name=\"" + fileKeys[i] + "\"; filename=\""
								+ fileName + "\""), fileBody);
			}
		}
		RequestBody body = builder.build();
		Request request = new Request.Builder().url(url).post(body).build();
		return request;
	}

	private String getMimeType(String fileName) {
		// Uses the JDK's file name map, which guesses from the extension, so "photo.png" maps to
		// image/png. Names it does not know fall back to application/octet-stream.
		String contentTypeFor = URLConnection.getFileNameMap()
				.getContentTypeFor(fileName);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	private PostParam[] nonNullParams(PostParam[] params) {
		if (params == null) {
			params = new PostParam[0];
		}
		return params;
	}

	/**
	 * A null map becomes an empty array. Otherwise each entry becomes one PostParam, so a
	 * two-entry map yields a length-two array filled in iteration order.
	 */
	private PostParam[] toParams(Map<String, String> params) {
		PostParam[] ret;
		if (params == null) {
			ret = new PostParam[0];
		} else {
			ret = new PostParam[params.size()];
			int idx = 0;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				ret[idx] = new PostParam(entry.getKey(), entry.getValue());
				idx++;
			}
		}
		return ret;
	}

	/**
	 * Every enqueued string request, whether GET, form or upload, is answered by
	 * ResponseStringCallback, which checks the status and reads the body.
	 */
	private void enqueueRequest(ResultCallback callback, Request request) {
		client.newCall(request).enqueue(
				new ResponseStringCallback(this, callback));
	}

	/**
	 * Both notify methods only post to the main-looper Handler. They are called from OkHttp
	 * threads and return without waiting for the callback to run.
	 */
	void notifyFailure(Request request, IOException e,
			ResultCallback callback) {
		handler.post(new FailureNotifier(this, callback, request, e));
	}

	void notifySuccess(String body, ResultCallback callback) {
		handler.post(new SuccessNotifier(this, callback, body));
	}

	private Request buildFormRequest(String url, PostParam[] params) {
		// A null or empty params array yields an empty form body, so the request is still sent as
		// a POST.
		if (params == null) {
			params = new PostParam[0];
		}
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (PostParam param : params) {
			builder.add(param.key, param.value);
		}
		RequestBody body = builder.build();
		return new Request.Builder().url(url).post(body).build();
	}

	/**
	 * 请求回调
	 */
	public interface ResultCallback {
		/**
		 * 返回成功回调
		 * 
		 * @param response
		 *            服务响应
		 */
		void onSuccess(String response);

		/**
		 * 返回失败回调
		 * 
		 * @param request
		 *            请求
		 * @param exception
		 *            异常信息
		 */
		void onFailure(Request request, IOException exception);
	}

}
