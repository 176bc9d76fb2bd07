/*
 * Clears Glide's disk cache on a worker thread, because Glide requires clearDiskCache to run off
 * the main thread.
 */
package com.fenridex.laiba.ui.user;

import com.bumptech.glide.Glide;

class ClearCacheThread extends Thread {
	final ClearCacheConfirmListener confirmListener;

	ClearCacheThread(ClearCacheConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {
		// Reaches the activity through the listener that started this thread.
		Glide.get(confirmListener.activity).clearDiskCache();
	}	
}
