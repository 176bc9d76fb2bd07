package com.fenridex.laiba.ui.user;

import image.ImageLoader;

class LogoutThread extends Thread {
	final LogoutConfirmListener confirmListener;

	LogoutThread(LogoutConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {
		// Reaches the activity through the listener that started this thread.
		ImageLoader.getInstance(confirmListener.activity).logout();
	}	
}
