package com.elrorex.shabbir.presstvnewsapp.PageLive;

import android.media.AudioManager;

/**
 * Focus callback registered by PLive.onStart and dropped by PLive.onStop; it takes no action on any
 * change.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final PLive host;
	
	AudioFocusListener(PLive host){
		this.host = host;
	}
	
    public void onAudioFocusChange(int focusChange) {}
}
