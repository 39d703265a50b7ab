/*
 * Background load that runs while the splash is shown. On a worker thread it fetches the
 * configuration text and registers for cloud messaging when Play Services is available, caching
 * the id. It then pads the wait so the splash lasts at least 1.5 seconds. Back on the UI thread it
 * hands the text to loadConfig, then either opens the main page with the splash's extras or asks
 * the splash to show its Retry dialog.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSplash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Calendar;

/**
 * Fetches the base news item
 */
class SplashLoadTask extends AsyncTask<String, Void, String> {
	
	final PSplash splash;
	/**
	 * Written in doInBackground and read by onPostExecute, which checks this field rather than its
	 * parameter; both hold the same value.
	 */
	private String result;
	
	/// Constructor supplies the parent
	SplashLoadTask(PSplash splash) {
		this.splash = splash;
		return;
	}

	@Override
	protected String doInBackground(String... params) {
		result = ContentFetcher.fetch(params[0], MyApp.getContext());
		try {
			// Make the gcm id for this device
			// The setting is cached for future uses
			MyApp.state.playServicesResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MyApp.getContext());
			if(MyApp.state.playServicesResult == ConnectionResult.SUCCESS) {
				MyApp.state.gcm = GoogleCloudMessaging.getInstance(MyApp.getContext());
				SharedPreferences setting = MyApp.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
				MyApp.state.gcmId = setting.getString("GCMID", "");
				// An empty cached id means no registration was saved yet, so the device registers
				// once and stores the id under "GCMID". Later launches reuse the cached id.
				if(MyApp.state.gcmId.length() == 0) {
					MyApp.state.gcmId = MyApp.state.gcm.register("YOUR_GCM_SENDER_ID");
					SharedPreferences.Editor editor = setting.edit();
					editor.putString("GCMID", MyApp.state.gcmId);
					editor.commit();
				}
			}
		}
		catch(Exception e) {
		}
		Calendar now = Calendar.getInstance();
		// Example: if the splash started 400 ms ago, 1500 + start - now = 1100 ms of sleep; past
		// 1.5 seconds the value is negative and no sleep happens.
		long sleepTime = 1500L + splash.startTime.getTimeInMillis() - now.getTimeInMillis();
		if(sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A failed fetch (null) and a configuration that loadConfig rejects both lead to the same
		// Retry dialog.
		if(this.result == null || !MyApp.state.loadConfig(MyApp.state.screenWidth, this.result)) {
			splash.showNetworkError();
		}
		else {
			Intent intent = new Intent(MyApp.getContext(), PMain.class);
			if(splash.savedExtras != null) {
				intent.putExtras(splash.savedExtras);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			splash.startActivity(intent);
			// Finishing removes the splash from the back stack, so Back from the main page does
			// not return here.
			splash.finish();
		}
		return;
	}
	

}
