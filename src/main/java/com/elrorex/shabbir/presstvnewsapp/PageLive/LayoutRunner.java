/*
 * Handler-posted task that hands the video layout pass to PLive's UI thread.
 */
package com.elrorex.shabbir.presstvnewsapp.PageLive;

class LayoutRunner implements Runnable {
	final PLive host;
	
	LayoutRunner(PLive host){
		this.host = host;
	}
	
	public void run() {
		host.runOnUiThread(new OrientationLayoutRunnable(this));
	}
}
