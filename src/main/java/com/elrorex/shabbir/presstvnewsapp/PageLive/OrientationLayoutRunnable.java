/*
 * Sizes the live VideoView to the current orientation: in landscape it fills the parent and is
 * pinned to all four edges, in portrait it fills the parent with edge rules cleared and is
 * centred. It reads the configuration afresh on each run, so the repeated posts from
 * PLive.scheduleLayoutUpdates settle on whatever orientation holds at that moment.
 */
package com.elrorex.shabbir.presstvnewsapp.PageLive;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class OrientationLayoutRunnable implements Runnable {
	
	final LayoutRunner layoutRunner;
	
	OrientationLayoutRunnable(LayoutRunner layoutRunner){
		this.layoutRunner = layoutRunner;
	}
	
	public void run() {
		Configuration config = layoutRunner.host.getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);            
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);                

			layoutRunner.host.videoView.setLayoutParams(params);
		}
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);            
			// A subject of 0 removes a rule; on these fresh params no edge rule is set yet, so
			// only the centring rules below take effect.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutRunner.host.videoView.setLayoutParams(params);        	
		}
	}
}
