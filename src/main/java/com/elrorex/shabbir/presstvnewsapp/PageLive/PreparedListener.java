/*
 * Runs when the stream is ready: it hides PLive's loading spinner and queues fresh layout passes
 * now that playback is prepared.
 */
package com.elrorex.shabbir.presstvnewsapp.PageLive;

import android.media.MediaPlayer;
import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.R;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final PLive host;
	
	PreparedListener(PLive host){
		this.host = host;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
	
		host.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		host.scheduleLayoutUpdates();
	}
}
