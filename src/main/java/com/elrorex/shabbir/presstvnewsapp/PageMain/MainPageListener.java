/*
 * Listens on the top tab strip: a selected tab is stored as the shared selected tab, the tabs are
 * recoloured, and the main pager moves to the same index. The current-item check skips the move
 * when the main pager is already there, as when TopPageListener started the change.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.support.v4.view.ViewPager;

import com.elrorex.shabbir.presstvnewsapp.MyApp;

class MainPageListener implements ViewPager.OnPageChangeListener {

	final PMain host;
	
	MainPageListener(PMain host){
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
		host.updateTabColors();
		if(position != host.mainPager.getCurrentItem())
			host.mainPager.setCurrentItem(position);
	}
}
