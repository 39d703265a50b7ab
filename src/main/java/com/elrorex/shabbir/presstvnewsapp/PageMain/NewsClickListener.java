/*
 * Opens the article viewer for a tapped news row. It copies the adapter's whole list into shared
 * state and records the tapped position as the current index. It then starts the viewer for a
 * result without a transition animation.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.content.Intent;
import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageNews.PNews;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

class NewsClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;

    NewsClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NewsViewHolder holder = (NewsViewHolder) v.getTag();

        // Clearing before addAll replaces any list left from an earlier opening.
        MyApp.state.newsItems.clear();
        MyApp.state.newsItems.addAll(this.adapter.items);
        MyApp.state.newsItemIndex = holder.position;

        Intent intent = new Intent(this.adapter.activity, PNews.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.adapter.activity.startActivityForResult(intent, RequestCodes.REQUEST_GENERAL);
    }
}
