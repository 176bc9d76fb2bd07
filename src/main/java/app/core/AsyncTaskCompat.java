/*
 * Starts an AsyncTask on the shared thread pool where the platform allows it, and otherwise
 * through plain execute.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskCompat {
	@SuppressLint("NewApi")
	public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
		// From Honeycomb on, plain execute runs tasks one at a time, so the pool executor is used
		// to let tasks run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params); 
		 else 
			task.execute(params); 
	}
}
