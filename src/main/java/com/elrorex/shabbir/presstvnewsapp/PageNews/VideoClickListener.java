/*
 * Opens the PLive screen when a header row's play button is clicked. The video address comes from
 * the tag NewsItemAdapter sets on the button at each bind, and is passed as the "VideoAddress"
 * extra with no transition animation.
 */
package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.content.Intent;
import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.PageLive.PLive;

class VideoClickListener implements View.OnClickListener
{
    final NewsItemAdapter adapter;

    VideoClickListener(NewsItemAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String videoAddress = (String)v.getTag();
        Intent playIntent = new Intent( v.getContext(), PLive.class );
        playIntent.putExtra( "VideoAddress", videoAddress );
        playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        v.getContext().startActivity(playIntent);
    }
}
