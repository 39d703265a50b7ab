package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;

/**
 * One page per entry of the activity's items. Each page holds a BounceListView with its own
 * NewsItemAdapter for that position.
 */
public class NewsPagerAdapter extends PagerAdapter {
    private PNews activity;

    public NewsPagerAdapter(PNews activity){
        this.activity = activity;
    }

    // number of pages
    @Override
    public int getCount() {
        return this.activity.items.size();
    }

    // whether the page view belongs to the given key object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // creates the page for the given position
    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_pnews_item, null);

        NewsItemAdapter adapter = new NewsItemAdapter(this.activity,position,
                (ImageView)view.findViewById(R.id.imageView1));
        ListView listView = (ListView)view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // The header container is 0.56 of the screen width, e.g. 604 px at 1080. BounceListView
        // uses the same ratio as the unstretched height when scaling.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(MyApp.state.screenWidth*0.56f) );
        view.findViewById( R.id.imageViewParent ).setLayoutParams(lp1);

        BounceListView bouncingListView = (BounceListView)view.findViewById(R.id.listView);
        bouncingListView.setLayout( (RelativeLayout)view.findViewById( R.id.imageViewParent ) );

        container.addView(view);

        // The page view itself is the key object, which is what the identity check in
        // isViewFromObject relies on.
        return view;
    }

    // removes the page view from the pager
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
