package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.support.v4.view.cx;

class PageChangeListener implements cx
{
    final PNews activity;

    PageChangeListener(PNews activity)
    {
        this.activity = activity;
    }

    // a new page became the current one
    @Override
    public void a( int position )
    {
        // The position is stored first because updateBookmarkIcon reads it to pick the item.
        this.activity.currentPosition = position;
        this.activity.updateBookmarkIcon();
    }

    @Override
    public void a(int position, float offset, int offsetPixels)
    {
    }

    @Override
    public void b(int state)
    {

    }

}
