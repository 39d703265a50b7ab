/*
 * Fetches the one URL given to execute through ContentFetcher on a pool thread. Any exception is
 * swallowed and yields the text Error. The result goes to onResult on the UI thread, where it is
 * dropped.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.os.AsyncTask;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

class TokenFetchTask extends AsyncTask {
	final PMain host;

	TokenFetchTask(PMain host) {
		this.host = host;
	}

	protected String fetchPage(String... link) {
		String page = "Error";
		
		try{
			page = ContentFetcher.fetch(link[0], MyApp.getContext());
		}catch(Exception exc){}
		
		return page;
	}

	protected void onResult(String page) {
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.fetchPage((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) 
	{
		this.onResult((String)result);
	}

}
