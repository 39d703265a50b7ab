/*
 * Supplies one tab page per leaf of the current category for the top menu pager, each a narrow
 * label of fixed width. instantiateItem creates pages on demand, adds each to the container and
 * returns the view itself as its key, which isViewFromObject matches by identity. Tapping a tab
 * moves the activity's main pager to the same index, using the position stored in the label's tag.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.Category;

public class TopMenuPagerAdapter  extends PagerAdapter {
    PMain activity;

    public TopMenuPagerAdapter(PMain activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The tab count follows the current category's leaves at the moment the pager asks.
        return MyApp.state.currentCategory.leaves.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each tab is 0.78 inch wide, given as a fraction of the pager. For example, width
        // 1080 px at 360 pixels per inch gives 0.78 / 3 = 0.26.
        return 0.78f / (MyApp.state.screenWidth / MyApp.state.density);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_menu_top, null);

        view.setTag(position);

        // The leaf at this index supplies the title, so position must be below getCount.
        Category category = (Category) MyApp.state.currentCategory.leaves.get(position);
        ((TextView) view.findViewById(R.id.textView)).setText(category.title);
        // The highlight is decided when the page is created. Only the tab at selectedTab is
        // white and underlined.
        if(MyApp.state.selectedTab == position) {
            ((TextView) view.findViewById(R.id.textView)).setTextColor(this.activity.getResources().getColor(R.color.white));
            view.findViewById(R.id.underLine).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.textView)).setTextColor(this.activity.getResources().getColor(R.color.top_menu_text));
            view.findViewById(R.id.underLine).setVisibility(View.GONE);
        }

        // Only the label carries the position and the click listener, so only a tap on the text
        // switches pages.
        view.findViewById(R.id.textView).setTag(position);
        view.findViewById(R.id.textView).setOnClickListener(new TopMenuTabClickListener(this));

        // The pager contract requires instantiateItem to add the page to the container itself.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
