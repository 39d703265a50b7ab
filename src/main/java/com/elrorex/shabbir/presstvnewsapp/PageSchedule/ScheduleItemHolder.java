/*
 * Caches one schedule row's views and the list position it currently shows, so getView skips view
 * lookups and ItemClickListener can find the tapped program.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSchedule;

import android.widget.ImageView;
import android.widget.TextView;

public class ScheduleItemHolder {

    int position;
    TextView titleView = null;
    TextView descriptionView = null;
    ImageView icon;
    final ScheduleAdapter adapter;

    public ScheduleItemHolder(ScheduleAdapter adapter)
    {
        this.adapter = adapter;
        position=0;
        titleView = null;
        descriptionView = null;
    }
}
