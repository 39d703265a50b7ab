/*
 * Full-screen player for a live stream or clip whose address arrives in the launching intent's
 * VideoAddress extra. onCreate stores the address and sets the layout; onStart takes music audio
 * focus, shows the spinner, attaches a LiveMediaController and starts playback, and
 * PreparedListener hides the spinner once the stream is ready. The video layout is redone by
 * LayoutRunner posts 0.5, 2 and 5 seconds after creation, after a configuration change and after
 * preparation. Any exception while starting closes the activity.
 */
package com.elrorex.shabbir.presstvnewsapp.PageLive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

public class PLive extends Activity {

	/**
	 * Set in onCreate so LiveMediaController can finish the most recently created page.
	 */
	protected static PLive liveInstance;
	VideoView videoView;
	private String videoAddress;
	Handler handler = new Handler();
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	
	Runnable layoutRunnable = new LayoutRunner(this);
	
	// Re-applies the video layout a few times while the view settles.
	final void scheduleLayoutUpdates(){
		// Clearing pending posts first means overlapping calls, such as a configuration change
		// followed by onPrepared, leave at most three queued passes.
		handler.removeCallbacks(layoutRunnable);
		handler.postDelayed(layoutRunnable, 500);
		handler.postDelayed(layoutRunnable, 2000);
		handler.postDelayed(layoutRunnable, 5000);
	}

    @Override
    public void onBackPressed() 
    {
    	finish();
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	scheduleLayoutUpdates();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		liveInstance = this;
		super.onCreate(savedInstanceState);
		videoAddress = this.getIntent().getExtras().getString("VideoAddress");

		setContentView(R.layout.layout_live);
		scheduleLayoutUpdates();
		MyApp.state.analytics.track(AnalyticsEvent.pageLiveOrClip);
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
		try{
	         // Request audio focus for playback
	         ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(focusListener,
	                                          // Use the music stream.
	                                          AudioManager.STREAM_MUSIC,
	                                          // Request permanent focus.
	                                          AudioManager.AUDIOFOCUS_GAIN);
		   
			findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			videoView = (VideoView) findViewById(R.id.videoView1);
			// Only spaces are escaped, so 'a b.m3u8' becomes 'a%20b.m3u8'; other characters pass
			// through as given.
			videoView.setVideoPath(videoAddress.replaceAll(" ", "%20"));
			LiveMediaController mediaController = new LiveMediaController(this, this);
			videoView.setMediaController(mediaController);
			videoView.start();
			
			videoView.setOnPreparedListener(new PreparedListener(this));
		}catch(Exception exc){
			// Any failure ends the page instead of showing a broken player; one example is a
			// missing VideoAddress extra, which leaves the address null.
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The focus taken in onStart goes back to other apps.
		((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
	}
}
