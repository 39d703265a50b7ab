/*
 * Timer thread tick that moves the elapsed-time label update onto the activity's UI thread.
 */
package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {

	final RecorderActivity owner;
	
	ElapsedTimerTask(RecorderActivity activity) {
		owner = activity;
		return;
	}

	@Override
	public void run() {
		owner.runOnUiThread(new CounterUpdateRunnable(this));
	}
	
}
