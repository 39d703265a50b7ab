/*
 * Handles pull-to-refresh on the schedule: while the progress bar shows a load in progress it only
 * stops the spinner, otherwise it refetches the day, bypassing the cache.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSchedule;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ProgressBar;

class ScheduleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ScheduleAdapter adapter;

    ScheduleRefreshListener(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefresh()
    {
        // Schedule is still loading, wait for it to finish...
        if (adapter.progressBar.getVisibility() == ProgressBar.VISIBLE) {
            adapter.refreshLayout.setRefreshing(false);
        } else {
            adapter.fetchPrograms(true);
        }
    }

}
