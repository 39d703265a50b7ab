/*
 * Breaking-news page. When state is loaded, it builds a BreakingAdapter over the page's progress
 * bar and swipe layout, attaches it to the list and records the page view. Otherwise it goes back
 * to the splash screen in a fresh task. Selecting a menu section stores it in shared state and
 * returns SECTION_SELECTED to the caller.
 */
package com.elrorex.shabbir.presstvnewsapp.PageBreaking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.SlideMenuActivity;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

public class PBreaking extends SlideMenuActivity {
    private BreakingAdapter adapter;
    private ListView listView;

    protected void onCreate(Bundle savedInstanceState) {

        if( !MyApp.state.loaded )
        {
            Intent intent = new Intent(PBreaking.this, PSplash.class );
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity( intent );

            // The layout must be set before super.onCreate, which finds the menu and header views
            // by id.
            setContentView(R.layout.layout_breaking);

            super.onCreate(savedInstanceState);

            finish();
        }
        else {
            setContentView(R.layout.layout_breaking);

            super.onCreate(savedInstanceState);

            // The adapter starts loading inside its constructor, so the progress bar and swipe
            // layout must already be inflated here; if they were null, the constructor would fail
            // at once.
            adapter = new BreakingAdapter(
                    this,
                    (ProgressBar) findViewById(R.id.progressBar1),
                    (SwipeRefreshLayout) findViewById(R.id.swipe));
            listView = (ListView) findViewById(R.id.listView);
            listView.setAdapter(adapter);

            MyApp.state.analytics.track(AnalyticsEvent.pageBreaking);
        }
    }

    @Override
    public void selectSection(Category section) {
        MyApp.state.selectedSection = section;
        Intent intent = new Intent();
        setResult(RequestCodes.SECTION_SELECTED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the page with the default cancelled result, unlike selectSection.
        finish();
    }
}
