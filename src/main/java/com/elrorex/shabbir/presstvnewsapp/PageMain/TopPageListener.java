/*
 * Listens on the main content pager. A swipe stores the new page as the shared selected tab and
 * scrolls the tab strip to that index if it is elsewhere. MainPageListener then recolours the tabs
 * when the strip moves.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.support.v4.view.ViewPager;

import com.elrorex.shabbir.presstvnewsapp.MyApp;

class TopPageListener implements ViewPager.OnPageChangeListener {

	final PMain host;
	
	TopPageListener(PMain host){
		this.host = host;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		MyApp.state.selectedTab = position;
		if(position != host.topPager.getCurrentItem())
			host.topPager.setCurrentItem(position);
	}
}
