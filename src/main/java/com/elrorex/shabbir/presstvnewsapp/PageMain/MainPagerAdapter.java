/*
 * Supplies one swipeable page per leaf of the shared current category. Each page is a list fed by
 * its own NewsListAdapter, which gets that page's progress bar and swipe-refresh view. Pages are
 * built and added on demand and removed when the pager drops them. The inflated view itself serves
 * as the page key.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.Category;

public class MainPagerAdapter extends PagerAdapter
{

    private PMain activity;

    public MainPagerAdapter(PMain activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows MyApp.state.currentCategory live, so a change of category needs a new
        // adapter or a data-set notice; PMain.rebuildPages sets a new adapter.
        return MyApp.state.currentCategory.leaves.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View view = inflater.inflate(R.layout.layout_pmain_item, null);
        
        // Leaves are cast to Category, so every leaf of the current category is expected to be
        // one.
        Category cat = (Category) MyApp.state.currentCategory.leaves.get(position);
        NewsListAdapter adapter = new NewsListAdapter(
				this.activity, cat,				
				view.findViewById(R.id.progressBar1),
				(SwipeRefreshLayout)view.findViewById(R.id.swipe));

        ((ListView)view.findViewById(R.id.listView)).setAdapter(adapter);
        container.addView( view );

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ( (ViewPager)container ).removeView( (View) view );
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
