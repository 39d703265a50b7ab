/*
 * Per-row views for a news item, plus the row position that NewsClickListener reads to pick the
 * article; the video icon's tag holds the video address.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsViewHolder {
    final NewsListAdapter adapter;
    int position;
    ImageView thumbnail;
    ImageView videoIcon;
    TextView title;
    TextView date;

    public NewsViewHolder(NewsListAdapter adapter){
        this.adapter = adapter;
        position = 0;
        thumbnail = null;
        videoIcon = null;
        title = null;
        date = null;
    }
}
