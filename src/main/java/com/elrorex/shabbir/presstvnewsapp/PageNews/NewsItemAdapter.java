/*
 * Fills the ListView of one pager page with two rows for the news item at index position in the
 * activity's items. Row 0 is a header with a play button, and row 1 carries the date, the title
 * and the article body in a WebView. The body row's layout depends on the item's rtl flag, and the
 * constructor records an analytics event for the same choice. getView keeps the last bound WebView
 * and the webLoaded flag in public fields, which PNews reads and changes when the user switches to
 * comments or changes text size.
 */
package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;
import com.elrorex.shabbir.presstvnewsapp.model.NewsItem;

public class NewsItemAdapter extends BaseAdapter {

    /**
     * Page-level header image that sits outside the list; the header row loads the item's picture
     * into it, not into its own ImageView.
     */
    private ImageView imageView;
    private PNews activity;
    /**
     * Index of this page's item in activity.items, not a list row; PNews.getCurrentAdapter matches
     * it against the current page.
     */
    public int position;
    public NewsItemAdapter(PNews activity,int position,ImageView imageView)
    {
        this.imageView = imageView;
        this.activity = activity;
        this.position = position;

        if( ((NewsItem)this.activity.items.get(position)).rtl )
            MyApp.state.analytics.track(AnalyticsEvent.newsDetailFa);
        else
            MyApp.state.analytics.track(AnalyticsEvent.newsDetailEn);
    }

    @Override
    public int getCount()
    {
        return 2;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Three types keep recycled views from crossing layouts: header, right-to-left body and
        // left-to-right body.
        return 3;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The body type depends on the page's item, not on the row argument, so row 1 is type 1
        // for an rtl item and type 2 otherwise.
        if( position==0 )
            return 0;
        else if( ((NewsItem)this.activity.items.get(this.position)).rtl )
            return 1;
        else
            return 2;
    }

    /**
     * Set each time a body row is bound and null until then; PNews's comment and font handlers use
     * it, and webLoaded true means the comment page has replaced the body.
     */
    public WebView webView = null;
    public boolean webLoaded = false;
    public View getView(int position, View convertView, ViewGroup parent ) {
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if( convertView==null )
        {
            ViewHolder holder = new ViewHolder(this);
            if( this.getItemViewType(position)==0 )
            {
                itemView = inflater.inflate(R.layout.layout_pnews_item_first, null);
                // The header row is 0.54 × screen width tall, e.g. 540 for a width of 1000.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,(int)(MyApp.state.screenWidth*0.54f) );
                itemView.setLayoutParams(lp);
                holder.imageView = (ImageView)itemView.findViewById(R.id.imageView);
                holder.playButton = (ImageView)itemView.findViewById(R.id.imageView2);
                // The listener reads the video address from the button's tag, which is set again
                // at each bind below.
                holder.playButton.setOnClickListener(new VideoClickListener(this));
            }
            else if( this.getItemViewType(position)==1 )
            {
                itemView = inflater.inflate(R.layout.layout_pnews_item_second_farsi, null);
                holder.dateView = (TextView)itemView.findViewById(R.id.date);
                holder.titleView = (TextView)itemView.findViewById(R.id.title);
            }
            else
            {
                itemView = inflater.inflate(R.layout.layout_pnews_item_second, null);
                holder.dateView = (TextView)itemView.findViewById(R.id.date);
                holder.titleView = (TextView)itemView.findViewById(R.id.title);
            }
            itemView.setTag(holder);
        }
        else
        {
            itemView =convertView;
        }

        try
        {
            ViewHolder holder = (ViewHolder)itemView.getTag();
            holder.position = position;

            if( this.getItemViewType(position)==0 )
            {
                // Hides the row's own image; the picture is shown through the page-level imageView
                // behind the list.
                holder.imageView.setVisibility(View.GONE);
                MyApp.state.imageLoader.display(((NewsItem)this.activity.items.get(this.position)).image,imageView);
                // An empty video string hides the play button.
                if (((NewsItem)this.activity.items.get(this.position)).video.length() > 0)
                    holder.playButton.setVisibility(View.VISIBLE);
                else
                    holder.playButton.setVisibility(View.GONE);

                holder.playButton.setTag(((NewsItem)this.activity.items.get(this.position)).video);
            }
            else
            {
                holder.dateView.setText(((NewsItem)this.activity.items.get(this.position)).pubDate);
                holder.titleView.setText(((NewsItem)this.activity.items.get(this.position)).title);

                this.webView = (WebView)itemView.findViewById(R.id.webView);
                this.webView.getSettings().setJavaScriptEnabled(true);
                String body = ((NewsItem)this.activity.items.get(this.position )).body;
                // Wraps right-to-left bodies in an html element with dir="rtl" so the web view
                // lays the text out from right to left.
                if( ((NewsItem)this.activity.items.get(this.position )).rtl )
                    body = "<html dir=\"rtl\">"+body+"</html>";
                // Taken as it is: loadData would read '%' and '#' in the body as URL encoding.
                this.webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
            }
        }
        catch( Exception ex )
        {
        }

        return itemView;
    }
}
