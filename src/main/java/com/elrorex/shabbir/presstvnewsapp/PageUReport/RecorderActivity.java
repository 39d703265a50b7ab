package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the main activity of recording.
 * Image is handled by the {@link Camera.PictureCallback} held in pictureCallback
 * Video is handled using a separate MediaRecorder
 */
public class RecorderActivity extends Activity {

	private Camera camera;
	private CameraPreview preview;
	private int mode = 0; // 0: record video; 1: take photo
	int state = 0; // 0: idle; 1: recording; 2: taking picture; -1: done with video; -2: done with photo
	/**
	 * Created once per activity; a finished recording moves to state -1, which only returns to the
	 * caller, so the released recorder is not started again.
	 */
	private MediaRecorder recorder = new MediaRecorder();
	private boolean flashOn = false;
	/**
	 * Static so the camera choice survives the finish and reopening triggered by onClickRotate.
	 */
	private static boolean useFrontCamera = false;
	private Timer timer;
	/**
	 * Static so MediaSendActivity, UploadTask and PictureSavedCallback read the last file created
	 * here.
	 */
	public static File outputFile = null;
	Calendar startTime;
	private TimerTask timerTask;
	/**
	 * A TimerTask can be scheduled only once and a cancelled Timer can't be reused, so each
	 * activity instance gets its own.
	 */
	private void initTimer() {
		timer = new Timer();
		timerTask = new ElapsedTimerTask(this);
	}
	
	/**
	 * Creates a new output file named "Upload.mp4" (for video) or "Upload.jpg" (for image) that overwrites any previous file
	 * @param forVideo Whether a video file is requested (true for video, false for image)
	 * @return the output file that will be saved onto
	 */
	static File createOutputFile(boolean forVideo) {
	    // Files go to a "MediaUpload" folder under the public Pictures directory; if it can't be
	    // created, null is returned and outputFile is left unchanged.
	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	    		Environment.DIRECTORY_PICTURES), "MediaUpload");
	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists()){
	        if (! mediaStorageDir.mkdirs()){
	            return null;
	        }
	    }
	    // Create a media file name
		if(forVideo) {
		    // The fixed name means each new capture overwrites the previous one.
		    outputFile = new File(mediaStorageDir.getPath() + File.separator + "Upload.mp4");
		}
		else {
			outputFile = new File(mediaStorageDir.getPath() + File.separator + "Upload.jpg");
		}
		return outputFile;
	}
	
	/**
	 * Actives or deactivates camera flash.
	 * States that are allowed: 0 Idle; Affected methods: {@link Camera#setParameters}
	 */
	public void onClickFlash(View v) {
		// Flash is only toggled while idle, since during recording the camera is unlocked and held
		// by the recorder.
		if(state == 0) {
			flashOn = !flashOn;
			if(flashOn) {
				((ImageView)findViewById(R.id.imageFlash)).setImageResource(R.drawable.flash_on);
			}
			else {
				((ImageView)findViewById(R.id.imageFlash)).setImageResource(R.drawable.flash_off);
			}
			Camera.Parameters params = camera.getParameters();
			if(flashOn) {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			}
			else {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			camera.setParameters(params);
		}
	}
	
	/**
	 * Sets activity mode to take the picture.
	 * States that are allowed: 0 Idle; Affected members: mode
	 */
	public void onClickPicture(View v) {
		if(mode != 1 && state == 0) {
			// Change color
			TextView textView = (TextView)findViewById(R.id.videoText);
			TextView pictureText = (TextView)findViewById(R.id.pictureText);
			pictureText.setBackgroundColor(getResources().getColor(R.color.white));
			pictureText.setTextColor(getResources().getColor(R.color.black));
			textView.setBackgroundColor(getResources().getColor(R.color.black));
			textView.setTextColor(getResources().getColor(R.color.white));
			ImageView imageView = (ImageView)findViewById(R.id.imageTakeVideo);
			imageView.setImageResource(R.drawable.take_image2);
			// Change the mode
			mode = 1;
		}
	}
	
	/**
	 * Toggles between back and front camera.
	 * States that are allowed: 0 Idle;
	 */
	public void onClickRotate(View v) {
		// With a single camera the rotate button does nothing.
		if(Camera.getNumberOfCameras() < 2) { // Only one camera is available
			return;
		}
		if(state == 0) {
			useFrontCamera = !useFrontCamera; // Toggle front/back camera
			Intent data = new Intent();
			// The caller receives RESULT_RETAKE; on the next onResume the camera is chosen by the
			// toggled useFrontCamera.
			this.setResult(RequestCodes.RESULT_RETAKE, data);
			this.finish();
		}
	}
	
	/**
	 * Handles a click event ont the shutter button.
	 * States: 0 Idle; 1: recording video; 2: taking picture or generating file; -1: done with video; -2: done with picture; 
	 */
	public void onClickTakeVideo(View v) {
		try {
			if(state == -1) { // Done with video
				// Return to caller
				Intent data = new Intent();
				this.setResult(RequestCodes.RESULT_VIDEO, data);
				this.finish();
			}
			else if(state == -2) { // Done with photo
				// Return to caller
				Intent data = new Intent();
				this.setResult(RequestCodes.RESULT_PHOTO, data);
				this.finish();
			}
			else if(state == 0) {
				if(mode == 0) {
					// Start recording video
					startTime = Calendar.getInstance();
					// The first tick runs at once, then once per second to refresh the
					// elapsed-time counter.
					timer.schedule(timerTask, 0, 1000);
					// For video the flash has to stay lit, so flash mode becomes torch while
					// recording.
					if(flashOn) {
						Camera.Parameters params = camera.getParameters();
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(params);
					}
					// The camera must be unlocked before MediaRecorder can take it over with
					// setCamera.
					camera.unlock();
					recorder.setCamera(camera);
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
					// 120000 ms is two minutes.
					recorder.setMaxDuration(120000); // Max two minutes
					recorder.setMaxFileSize(100000000); // Approx. 95 MiB
					CamcorderProfile profile;
					// The first available profile in this order is used, starting with CIF.
					if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
					}
					else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QCIF)) {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QCIF);
					}
					else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
					}
					else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
					}
					else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
					}
					else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
					}
					else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
						profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
					}
					else { // No supported profile
						// With no usable profile the activity closes without setting a result.
						this.finish();
						return;
					}
					// The audio and video sources must be set before the profile, and the output
					// file before prepare.
					recorder.setProfile(profile);
					// If the folder can't be created, createOutputFile returns null and toString
					// throws, which ends in RESULT_ERROR.
					String filename = RecorderActivity.createOutputFile(true).toString();
					recorder.setOutputFile(filename);
					recorder.setPreviewDisplay(preview.getHolder().getSurface());
					recorder.prepare(); // Throws exception
					recorder.start();
					// Recording only once the recorder runs, so a failed start leaves no recorder
					// for onPause to stop.
					state = 1;
					ImageView imageView = (ImageView)findViewById(R.id.imageTakeVideo);
					imageView.setImageResource(R.drawable.stop);
				}
				else if(mode == 1) {
					// Take picture
					state = 2;
					// The picture is saved asynchronously by pictureCallback, which moves the
					// state to -2 on success.
					camera.takePicture(null, null, pictureCallback);
				}
			}
			else if(state == 1) {
				// Stop recording
				state = -1;
				// The timer stops first, then the recorder, and the camera is relocked for this
				// activity's use.
				timer.cancel();
				recorder.stop();
				recorder.release();
				camera.lock();
				ImageView imageView = (ImageView)findViewById(R.id.imageTakeVideo);
				imageView.setImageResource(R.drawable.ok);
				// The torch used during recording goes back to plain flash mode.
				if(flashOn) {
					Camera.Parameters params = camera.getParameters();
					params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					camera.setParameters(params);
				}
			}
		}
		catch(Exception e) {
			// Any failure in the shutter flow returns RESULT_ERROR to the caller.
			Intent data = new Intent();
			this.setResult(RequestCodes.RESULT_ERROR, data);
			this.finish();
		}
	}
	
	/**
	 * Sets activity mode to take video.
	 * States allowed: 0 Idle; Affected members: mode
	 */
	public void onClickVideo(View v) {
		if(mode != 0 && state == 0) {
			// Change color
			TextView textView = (TextView)findViewById(R.id.videoText);
			TextView pictureText = (TextView)findViewById(R.id.pictureText);
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setTextColor(getResources().getColor(R.color.black));
			pictureText.setBackgroundColor(getResources().getColor(R.color.black));
			pictureText.setTextColor(getResources().getColor(R.color.white));
			ImageView imageView = (ImageView)findViewById(R.id.imageTakeVideo);
			imageView.setImageResource(R.drawable.take_video2);
			// Change mode
			mode = 0;
		}
	}
	
	/**
	 * Saves the taken picture
	 */
	private Camera.PictureCallback pictureCallback = new PictureSavedCallback(this);
	
	/**
	 * Static reference to the latest created instance, until it is destroyed.
	 */
	protected static RecorderActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recorder);
		initTimer();
		MyApp.state.analytics.track(AnalyticsEvent.pageUReport);
		return;
	}
	
	/**
	 * The camera resource has to be released once the activity is paused.
	 * A running recording is stopped first.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// A recording in progress is closed the same way as with the shutter button before the
		// camera is released.
		if(state == 1) { // If currently recording a video
			// Stop recording; as with the shutter, the next tap returns the video.
			state = -1;
			timer.cancel();
			recorder.stop();
			recorder.release();
			camera.lock();
			ImageView imageView = (ImageView)findViewById(R.id.imageTakeVideo);
			imageView.setImageResource(R.drawable.ok);
			if(flashOn) {
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.setParameters(params);
			}
		}
		if(camera != null) {
			// The preview is stopped before the camera is released.
			camera.stopPreview(); // Must be manually stopped
			camera.release();
		}
		return;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if(useFrontCamera) {
				// The front camera's id is the first whose facing is front.
				Camera.CameraInfo info = new Camera.CameraInfo();
				int id = 0;
				for(; id < Camera.getNumberOfCameras(); id++) {
					Camera.getCameraInfo(id, info);
					if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						break;
					}
				}
				camera = Camera.open(id);
			}
			else {
				// Without an argument the first back-facing camera is opened.
				camera = Camera.open();
			}
			preview = new CameraPreview(this, camera);
			// Set auto focus
			try {
				// Autofocus is optional; a device that rejects it keeps its default focus mode.
				Camera.Parameters params = camera.getParameters();
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				camera.setParameters(params);
			}
			catch(Exception e) {
				// Ignore these explosive things...
			}
			FrameLayout layout = (FrameLayout)findViewById(R.id.surfaceView1);
			// The preview of the released camera gives way to one bound to the freshly opened camera.
			layout.removeAllViews();
			layout.addView(preview);
		}
		catch(Exception e) {
			// No camera is available. Return to caller.
			this.finish();
		}		
		return;
	}

	/**
	 * The timer's thread and the recorder live as long as the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		recorder.release();
		if(instance == this) {
			instance = null;
		}
	}

}
