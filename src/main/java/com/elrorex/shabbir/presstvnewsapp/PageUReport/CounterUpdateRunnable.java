package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.R;

import java.util.Calendar;

/**
 * Runnable to update the counter of time repeated per second
 */
class CounterUpdateRunnable implements Runnable {

	final ElapsedTimerTask task;
	
	CounterUpdateRunnable(ElapsedTimerTask elapsedTask) {
		task = elapsedTask;
		return;
	}

	@Override
	public void run() {
		Calendar now = Calendar.getInstance();
		// startTime is set when recording starts, before the timer is scheduled.
		long diff = (now.getTimeInMillis() - task.owner.startTime.getTimeInMillis())/1000; // Seconds elapsed
		String text;
		// Minutes and seconds are not zero-padded; e.g. 65 seconds shows as "1:5".
		text = String.valueOf(diff/60) + ":" + String.valueOf(diff % 60); // Elapsed time as m:s
		TextView tv = (TextView)task.owner.findViewById(R.id.textViewCounter);
		tv.setText(text);
		return; 
	}
	
}
