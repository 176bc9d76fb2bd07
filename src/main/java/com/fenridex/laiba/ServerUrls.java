/*
 * Builds the server endpoint roots and the external storage paths as strings fixed when the class
 * loads.
 */
package com.fenridex.laiba;

import android.os.Environment;

public class ServerUrls {
	
	/**
	 * Can be overridden with the laiba.server system property; the URLs below append to it, so it
	 * must end with a slash.
	 */
	public static final String BASE_URL = System.getProperty("laiba.server", "http://203.0.113.10:8080/WuFanSrv/");
	
	public static final String HUABA_URL = BASE_URL + "HuaBa/";
	public static final String LOAN_URL = BASE_URL + "Loan/";
	public static final String LAIBA_URL = BASE_URL + "LaiBa/";
	
	/**
	 * Read once at class load, so every directory below shares this root.
	 */
	public static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final String APP_DIR = SD_ROOT + "fenridex/laiba/";					// 应用主目录
	public static final String CAMERA_DIR = APP_DIR + "camera/";						// 存放相机图片
	public static final String CACHE_IMAGE_DIR = APP_DIR + "cache/images/";		// 存放缓存图片
	
	public static final String LOG_DIR = SD_ROOT + "fenridex/laiba/log/";	
	
}
