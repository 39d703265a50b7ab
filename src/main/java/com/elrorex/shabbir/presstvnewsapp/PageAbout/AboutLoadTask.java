/*
 * Fetches the About page content on the thread-pool executor via ContentFetcher. On the UI thread
 * it then caches a non-null result under its URL and passes it to PAbout.loadAboutHtml.
 */
package com.elrorex.shabbir.presstvnewsapp.PageAbout;

import android.os.AsyncTask;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

class AboutLoadTask extends AsyncTask {
    final PAbout owner;

    private String url;
    private String result;

    AboutLoadTask(PAbout owner) {
        this.owner = owner;
    }

    protected String fetchAbout(String... urls) {
        // The URL is kept so that onLoaded caches the result under the same key PAbout looks up.
        this.url = urls[0];
        this.result = ContentFetcher.fetch(urls[0], MyApp.getContext());
        return result;
    }

    protected void onLoaded(String result) {
        // A null fetch result is neither cached nor shown, so the WebView stays empty until the
        // page is opened again.
        if (this.result != null) {
            MyApp.state.cache.put(url, this.result);
            owner.loadAboutHtml(this.result);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(Object[] params) {
        return fetchAbout((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoaded((String) o);
    }

}
