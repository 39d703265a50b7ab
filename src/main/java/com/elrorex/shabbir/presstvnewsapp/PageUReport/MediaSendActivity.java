/*
 * Preview and send screen for the captured media. It shows the video or photo stored in
 * RecorderActivity.outputFile, picking the view from the static isVideo flag. It then focuses the
 * caption field and opens the keyboard. Send stores the caption and hands an UploadTask to a
 * cached thread pool. The upload's result toasts reach the screen through the static instance.
 */
package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaSendActivity extends Activity {

	/**
	 * Static and set outside this class before launch; it decides which of the two views showMedia
	 * fills.
	 */
	public static boolean isVideo;
	private static String caption = "";
	/**
	 * Uploads run here, off the UI thread; each Send click submits another task.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	
	// Shows the media (photo or video) in corresponding view
	private void showMedia() {
		if(isVideo) {
			// Video mode is used
			ImageView imageView = (ImageView)findViewById(R.id.imageView1);
			imageView.setVisibility(View.GONE);
			VideoView videoView = (VideoView)findViewById(R.id.videoView1);
			videoView.setVisibility(View.VISIBLE);
			try {
				RecorderActivity.outputFile.getAbsolutePath();
				videoView.setVideoPath(RecorderActivity.outputFile.getPath());
				MediaController controller = new MediaController(this);
				videoView.setMediaController(controller);
				controller.show();
				videoView.start();
				// The listener restarts playback on completion, so the clip loops.
				videoView.setOnCompletionListener(new LoopCompletionListener(this));
			}
			catch(Exception e) {
				// Any failure while setting up playback closes the screen instead of showing an
				// empty player.
				finish();
			}
		}
		else {
			// Photo mode is used
			VideoView videoView = (VideoView)findViewById(R.id.videoView1);
			videoView.setVisibility(View.GONE);
			ImageView imageView = (ImageView)findViewById(R.id.imageView1);
			imageView.setVisibility(View.VISIBLE);
			// Get the dimensions of the bitmap
		    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		    // Only the bounds are decoded here, so outWidth and outHeight are filled without
		    // allocating pixels.
		    bmOptions.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(RecorderActivity.outputFile.getPath(), bmOptions);
		    int photoW = bmOptions.outWidth;
		    int photoH = bmOptions.outHeight;
		    
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inSampleSize = 1;
		    int maxSize = MyApp.state.screenWidth;
		    // The sample size doubles until a quarter of the sampled width fits the screen.
		    // Example: photoW 4000, screen 720: 4000/1/4 = 1000 > 720 gives 2, then 4000/2/4 = 500
		    // stops, so decoding is at about 2000 px wide.
		    while(photoW * 1.f / options.inSampleSize / 4.f > maxSize) {
		    	options.inSampleSize *= 2;
		    }
		    Bitmap bitmap = BitmapFactory.decodeFile(
		    		RecorderActivity.outputFile.getPath(), options);
		    // Scaling compares against the full photo width and sets the height from the original
		    // aspect ratio. Example: 4000x3000 on a 720 px screen becomes 720x540.
		    if(maxSize < photoW) {
		    	// Zoom out
		    	bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, (int)(photoH * (maxSize * 1.f) / (photoW)), false);
		    }
		    ImageView imageView2 = (ImageView)findViewById(R.id.imageView1);
		    imageView2.setImageBitmap(bitmap);
		}
		return;
	}
	
	/**
	 * Handles the event when the "Send" button is clicked
	 */
	public void onClickSend(View v) {
		Toast.makeText(instance, R.string._in_sending, Toast.LENGTH_LONG).show();
		EditText edit = (EditText)findViewById(R.id.editText1);
		caption = edit.getText().toString();
		executor.submit(new UploadTask(this));
		return;
	}
	
	/**
	 * Read by UploadTask and its result runnables to post toasts from the worker thread.
	 */
	protected static MediaSendActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the reference exists as early as possible for any
		// upload that reports back.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_page_media_send);
		showMedia();
		// Open the keyboard
		EditText edit = (EditText)findViewById(R.id.editText1);
		edit.requestFocus();
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(edit, 0);
		return;
	}

}
