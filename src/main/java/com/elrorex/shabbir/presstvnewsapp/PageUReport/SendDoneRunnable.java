package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.widget.Toast;

import com.elrorex.shabbir.presstvnewsapp.R;

/**
 * This is the Toast to display that sending file to server is done
 */
class SendDoneRunnable implements Runnable {
	
	final UploadTask task;
	
	SendDoneRunnable(UploadTask uploadTask) {
		task = uploadTask;
		return;
	}


	@Override
	public void run() {
		// Posted with runOnUiThread and shown on the latest MediaSendActivity instance.
		Toast.makeText(MediaSendActivity.instance, R.string._send_done, Toast.LENGTH_LONG).show();
		return;
	}

}
