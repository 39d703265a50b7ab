/*
 * Moves the activity's main pager to the tab index stored in the tapped label's tag; the tag must
 * be an Integer.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.view.View;

class TopMenuTabClickListener implements View.OnClickListener {
    final TopMenuPagerAdapter pager;

    TopMenuTabClickListener(TopMenuPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v){
        int position = (int) v.getTag();
        this.pager.activity.mainPager.setCurrentItem(position);
    }
}
