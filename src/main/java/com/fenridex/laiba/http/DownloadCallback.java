/*
 * Handles the reply to OkHttpClientManager.enqueueDownload by streaming the body into destDir,
 * under the last path segment of the URL. It reports the saved file's absolute path, or the
 * IOException, back through the manager, whose Handler delivers it on the main thread.
 */
package com.fenridex.laiba.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.http.OkHttpClientManager.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadCallback implements Callback {
	final OkHttpClientManager manager;
	final String fileName;
	final String destDir;
	final ResultCallback callback;

	DownloadCallback(OkHttpClientManager manager, ResultCallback callback,
			String destDir, String fileName) {
		this.manager = manager;
		this.callback = callback;
		this.destDir = destDir;
		this.fileName = fileName;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		manager.notifyFailure(request, e, callback);
	}

	@Override
	public void onResponse(Response response) {
		// Copies in 2048-byte chunks until read returns -1, writing only len bytes each time
		// because the last chunk is usually shorter than the buffer.
		byte[] buf = new byte[2048];
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = response.body().byteStream();

			File file = new File(destDir, manager.getFileName(fileName));
			out = new FileOutputStream(file);
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			// 成功了
			manager.notifySuccess(file.getAbsolutePath(), callback);
		} catch (IOException e) {
			// Errors while creating or writing the file are reported with the original request.
			// Close errors in the finally block are swallowed, so they cannot replace this report.
			manager.notifyFailure(response.request(), e, callback);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
