/*
 * Runnable that OkHttpClientManager posts to its main-looper Handler, so the ImageView is changed
 * only on the UI thread, as Android views require.
 */
package com.fenridex.laiba.http;

import android.widget.ImageView;

class ImageResourceSetter implements Runnable {
	final OkHttpClientManager manager;
	final ImageView imageView;
	final int resId;

	ImageResourceSetter(OkHttpClientManager manager, ImageView imageView,
			int resId) {
		this.manager = manager;
		this.imageView = imageView;
		this.resId = resId;
	}

	@Override
	public void run() {
		imageView.setImageResource(resId);
	}
}
