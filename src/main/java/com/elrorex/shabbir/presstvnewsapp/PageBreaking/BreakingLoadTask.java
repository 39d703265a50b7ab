/*
 * Background loader for the breaking-news JSON. It fetches on the executor via ContentFetcher,
 * then on the UI thread caches a successful response and hands the result to
 * BreakingAdapter.parseItems.
 */
package com.elrorex.shabbir.presstvnewsapp.PageBreaking;

import android.os.AsyncTask;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

class BreakingLoadTask extends AsyncTask {
    final BreakingAdapter owner;

    public String url;
    private String result;

    BreakingLoadTask(BreakingAdapter owner) {

        this.owner = owner;
    }

    protected String fetchItems(String... urls) {
        this.url = urls[0];
        this.result = ContentFetcher.fetch(urls[0], MyApp.getContext());
        return result;
    }

    protected void onLoaded(String result) {
        // Only successful responses are cached, but parseItems is called even on null so that the
        // progress bar and refresh spinner are always cleared.
        if (this.result != null)
            MyApp.state.cache.put(url, this.result);
        owner.parseItems(this.result);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(Object[] params) {
        return fetchItems((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoaded((String) o);
    }
}
