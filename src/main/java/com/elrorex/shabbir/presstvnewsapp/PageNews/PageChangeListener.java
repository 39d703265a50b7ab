/*
 * Keeps PNews.currentPosition in step with the pager's selected page and refreshes the bookmark
 * icon for it; the scroll callbacks do nothing.
 */
package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final PNews activity;

    PageChangeListener(PNews activity)
    {
        this.activity = activity;
    }

    // a new page became the current one
    @Override
    public void onPageSelected( int position )
    {
        // Set before updateBookmarkIcon, which reads the item at currentPosition.
        this.activity.currentPosition = position;
        this.activity.updateBookmarkIcon();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

}
