/*
 * Media controller for the live video page that finishes the activity whenever a Back key event
 * passes through it, then lets the normal key handling continue.
 */
package com.elrorex.shabbir.presstvnewsapp.PageLive;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

class LiveMediaController extends MediaController {

	final PLive host;

	LiveMediaController(PLive host, Context context) {
		super(context);
		this.host = host;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			PLive.liveInstance.finish();
		}
		
		return super.dispatchKeyEvent(event);
	}

}
