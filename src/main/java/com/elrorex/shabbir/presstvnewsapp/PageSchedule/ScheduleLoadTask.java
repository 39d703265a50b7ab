/*
 * Downloads the schedule JSON off the UI thread through ContentFetcher, then on the UI thread
 * caches a non-null result under the request URL and hands it to the adapter's parsePrograms.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSchedule;

import android.os.AsyncTask;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

class ScheduleLoadTask extends AsyncTask {

    public String requestUrl;
    final ScheduleAdapter adapter;
    private String result;

    ScheduleLoadTask(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    protected String download(String... url) {
        this.requestUrl = url[0];
        this.result = ContentFetcher.fetch(url[0], MyApp.getContext());
        return this.result;
    }

    protected void deliverResult(String data) {
        // A failed download is not cached, but parsePrograms still runs with null so the loading
        // indicators stop.
        if (result != null)
            MyApp.state.cache.put(requestUrl, result);
        adapter.parsePrograms(result);
    }


    protected Object doInBackground(Object[] params){
        return download((String[])params);
    }

    protected void onPostExecute(Object output) {
        deliverResult((String)output);
    }
}
