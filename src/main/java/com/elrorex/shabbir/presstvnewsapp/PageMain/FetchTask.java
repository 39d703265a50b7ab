/*
 * Downloads a URL on a background thread through ContentFetcher. Then, on the UI thread, it caches
 * a non-null result under that URL and has the adapter parse it for the adapter's category.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.os.AsyncTask;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

class FetchTask extends AsyncTask {
    private String result;
    public String url;
    final NewsListAdapter adapter;

    FetchTask(NewsListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    protected String fetch(String... params) {
        this.url = params[0];
        String content = ContentFetcher.fetch(params[0], MyApp.getContext());
        this.result = content;
        return content;
    }

    protected void onResult(String content){
        // A null result skips the cache but still goes to parseNews, which then empties the list.
        if(this.result != null)
            MyApp.state.cache.put(this.url, this.result);
        this.adapter.parseNews(this.result, this.adapter.category);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetch((String[])params);
    }

    @Override
    protected void onPostExecute(Object output) {
        this.onResult((String)output);
    }
}
