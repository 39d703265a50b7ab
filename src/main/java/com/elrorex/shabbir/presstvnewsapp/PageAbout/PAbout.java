/*
 * Activity showing the About text in a WebView. If the shared state is not loaded, it restarts the
 * splash screen in a fresh task and closes. Otherwise it shows a cached copy or fetches one with
 * AboutLoadTask, then renders the JSON field "about" as HTML. Choosing a menu section records it
 * in shared state and returns SECTION_SELECTED to the caller.
 */
package com.elrorex.shabbir.presstvnewsapp.PageAbout;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.SlideMenuActivity;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

import org.json.JSONObject;

public class PAbout extends SlideMenuActivity {
    protected void onCreate(Bundle savedInstanceState) {

        if( !MyApp.state.loaded )
        {
            Intent intent = new Intent(PAbout.this, PSplash.class );
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity( intent );

            // The layout is set before super.onCreate because SlideMenuActivity.onCreate finds the
            // header, menu and menu list by id; in the other order those lookups would return
            // null.
            setContentView(R.layout.layout_about);

            super.onCreate(savedInstanceState);

            finish();
        }
        else {

            setContentView(R.layout.layout_about);

            super.onCreate(savedInstanceState);

            String urlAddress = MyApp.state.about;
            // A cached copy younger than halfHourCacheSeconds is shown directly; otherwise it is fetched
            // in the background.
            String html = MyApp.state.cache.get(urlAddress, RequestCodes.halfHourCacheSeconds);
            if (html == null)
                new AboutLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{urlAddress});
            else
                loadAboutHtml(html);

            MyApp.state.analytics.track(AnalyticsEvent.pageAbout);
        }
    }

    /**
     * Expects a JSON object with an "about" string. Any parse error or missing key is ignored, and
     * the WebView keeps whatever it showed before.
     */
    void loadAboutHtml(String html) {
        try {
            JSONObject json = new JSONObject(html);
            String about = json.getString("about");

            WebView webView = (WebView) findViewById(R.id.webView1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadData(about, "text/html", null);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void selectSection(Category section) {
        MyApp.state.selectedSection = section;
        Intent intent = new Intent();
        // The caller reads SECTION_SELECTED and takes the section from MyApp.state.selectedSection
        // rather than from the empty intent.
        setResult(RequestCodes.SECTION_SELECTED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes without setResult, so the caller gets the default cancelled result.
        finish();
    }
}
