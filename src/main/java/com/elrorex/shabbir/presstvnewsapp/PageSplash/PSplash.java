/*
 * Splash screen that records when it was created and saves the display size and density into the
 * shared app state. It keeps the launch intent's extras and starts a background load of the news
 * address on the thread pool. The load task later reads the start time and the extras, then either
 * opens the main page or calls back into the network error dialog.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSplash;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

import java.util.Calendar;

public class PSplash extends Activity {

	/**
	 * Captured when the activity is constructed; SplashLoadTask measures the 1.5 second minimum
	 * splash time from this.
	 */
	Calendar startTime = Calendar.getInstance();
	/**
	 * Forwarded unchanged to the main page when loading succeeds; may be null.
	 */
	Bundle savedExtras;

	/**
	 * Shows an error dialog when there is a problem with network connectivity
	 */
	final void showNetworkError() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Network Error");
		dialog.setMessage("Please check your internet");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog can't be cancelled, so its one button, Retry, is the only way forward.
		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Retry", new RetryClickListener(this));
		dialog.show();
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Uses xdpi, the physical horizontal dots per inch, not the scaled density factor.
		MyApp.state.density = metrics.xdpi;
		MyApp.state.screenWidth = metrics.widthPixels;
		MyApp.state.screenHeight = metrics.heightPixels;
		savedExtras = getIntent().getExtras();
		// The thread pool executor lets this load run alongside other AsyncTasks instead of
		// queuing behind them on the serial default.
		new SplashLoadTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, RequestCodes.newsUrl);
		MyApp.state.analytics.track(AnalyticsEvent.applicationOpen);
		return;
	}
}
