package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.widget.Toast;

import com.elrorex.shabbir.presstvnewsapp.R;

/**
 * This is the Toast to display that sending file to server was not successful
 */
class SendFailRunnable implements Runnable {
	
	final UploadTask task;
	
	SendFailRunnable(UploadTask uploadTask) {
		task = uploadTask;
		return;
	}

	@Override
	public void run() {
		// Posted with runOnUiThread and shown on the latest MediaSendActivity instance.
		Toast.makeText(MediaSendActivity.instance, R.string._not_send, Toast.LENGTH_LONG).show();
		return;
	}

}
