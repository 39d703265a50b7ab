/*
 * Handles the pull-to-refresh gesture. While the progress view shows a load in progress, it only
 * stops the spinner. Otherwise it reloads the category without the cache, and parseNews later
 * stops the spinner.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewsListAdapter adapter;

    RefreshListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        if(this.adapter.progressView.getVisibility() == View.VISIBLE){
            //Refreshing in progress -> turn off refreshing signal
            this.adapter.refreshLayout.setRefreshing(false);
        } else {
            //Not refreshing -> active refresh!
            this.adapter.loadNews(true);
        }
    }
}
