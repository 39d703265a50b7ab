package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.media.MediaPlayer;

/**
 * The listener class for completion of video playing
 * Loops back the video
 */
class LoopCompletionListener implements MediaPlayer.OnCompletionListener {

	final MediaSendActivity owner;
	
	LoopCompletionListener(MediaSendActivity activity) {
		owner = activity;
		return;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Starting again after completion replays the clip from the beginning, looping until the
		// page closes.
		mp.start(); // Infinite loop
		return;		
	}

}
