package com.elrorex.shabbir.presstvnewsapp.PageSplash;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

/**
 * Listener class for the retry button at the network error dialog
 */
class RetryClickListener implements DialogInterface.OnClickListener {

	final PSplash owner;

	/// Constructor
	RetryClickListener(PSplash splash) {
		owner = splash;
		return;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each retry starts a new task, because an AsyncTask instance can be executed only once.
		new SplashLoadTask(owner).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, RequestCodes.newsUrl);
		return;
	}

}
