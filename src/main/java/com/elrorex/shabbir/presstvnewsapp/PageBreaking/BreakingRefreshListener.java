/*
 * Handles the pull-to-refresh gesture for BreakingAdapter, treating the adapter's visible progress
 * bar as the busy flag.
 */
package com.elrorex.shabbir.presstvnewsapp.PageBreaking;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Starts a reload on swipe unless a load is already running.
 */
class BreakingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BreakingAdapter adapter;

    BreakingRefreshListener(BreakingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        // When a load is already running, the swipe spinner is dropped at once; otherwise a reload
        // starts that skips the cache.
        if (adapter.progressBar.getVisibility() == View.VISIBLE)
            adapter.refreshLayout.setRefreshing(false);
        else
            adapter.loadItems(true);
    }
}
