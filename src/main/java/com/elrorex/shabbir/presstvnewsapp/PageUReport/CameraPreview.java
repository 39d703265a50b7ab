package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Implements a surface that shows the video coming from the camera
 * Supports the front-side camera as well
 */
@SuppressLint("ViewConstructor") public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Camera camera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		holder = getHolder();
		holder.addCallback(this);
		// deprecated setting, but required on Android versions prior to 3.0
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		return;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Size changes are ignored; the preview keeps the camera's current settings.
		return;		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The preview can start only once the surface exists; a failure leaves it blank but
			// keeps the activity running.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// Avoid crashes if there is an exception
		}
		return;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is stopped and released by RecorderActivity.onPause, not here.
		return;		
	}

}
