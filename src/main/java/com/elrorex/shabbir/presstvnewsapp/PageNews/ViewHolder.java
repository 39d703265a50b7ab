/*
 * Holds the views of one recycled list row: header rows fill imageView and playButton, body rows
 * fill dateView and titleView, and the other pair stays null.
 */
package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
    final NewsItemAdapter adapter;
    int position;
    ImageView imageView;
    ImageView playButton;
    TextView dateView;
    TextView titleView;

    public ViewHolder(NewsItemAdapter adapter ) {
        this.adapter = adapter;
        position = 0;
        imageView = null;
        playButton = null;
        dateView = null;
        titleView = null;
    }
}
