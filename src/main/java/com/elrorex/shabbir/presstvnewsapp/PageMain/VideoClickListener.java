/*
 * Starts the video player activity for a tapped video icon, passing the address from the icon's
 * tag as the VideoAddress extra, without a transition animation.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.content.Intent;
import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.PageLive.PLive;

class VideoClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;

    VideoClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v){
        // NewsListAdapter.getView sets this tag to the prefixed video address.
        String videoUrl = (String) v.getTag();

        Intent intent = new Intent(v.getContext(), PLive.class);
        intent.putExtra("VideoAddress", videoUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        v.getContext().startActivity(intent);
    }
}
