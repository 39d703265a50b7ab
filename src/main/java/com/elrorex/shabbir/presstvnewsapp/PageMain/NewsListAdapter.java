/*
 * Loads the article list for one category, or search results, and renders it with a large first
 * row and compact rows after it. loadNews and loadSearch build a URL from a template, then either
 * use cached JSON or start a FetchTask. Both paths end in parseNews, which rebuilds items from the
 * JSON array and hides the progress and refresh indicators. The list sees only the row count taken
 * in notifyDataSetChanged. A tap on a row opens the article viewer, a tap on the video icon opens
 * the player, and the refresh gesture reloads without the cache.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageNews.PNews;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.NewsItem;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListAdapter extends BaseAdapter{
    /**
     * NewsItem objects in display order; the click listeners read this list through the adapter.
     */
    Vector items;
    PMain activity;
    Category category;
    /**
     * Shown while a load runs; RefreshListener checks its visibility to decide whether a pull
     * starts a new load.
     */
    View progressView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Count reported to the list view; it is set from items.size() only inside
     * notifyDataSetChanged.
     */
    private int itemCount = 0;

    public NewsListAdapter(PMain activity, Category category, View progressView, SwipeRefreshLayout refreshLayout){
        this.items = new Vector();
        this.activity = activity;
        this.category = category;
        this.itemCount = this.items.size();
        this.progressView = progressView;
        this.refreshLayout = refreshLayout;
        this.progressView.setVisibility(View.GONE);

        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // Categories whose parent has the search action start empty and wait for loadSearch; all
        // others load at once.
        if (category.parent == null || category.parent.action == null || !category.parent.action.equals("search"))
            loadNews(false);

        // One analytics event per adapter, chosen by the category's text direction.
        if(category.rtl){
            MyApp.state.analytics.track(AnalyticsEvent.newsCategoryFa);
        } else{
            MyApp.state.analytics.track(AnalyticsEvent.newsCategoryEn);
        }
    }

    /**
     * noCache true skips the cache read, but FetchTask still stores the fetched result in the
     * cache.
     */
    void loadNews(Boolean noCache){
        //Show loading progressbar
        this.progressView.setVisibility(View.VISIBLE);

        String articlesUrl = "";
        // A category's own link template overrides the global one; {0} becomes the category id, so
        // id 12 turns .../{0} into .../12.
        if (category.sectionLink == null)
            articlesUrl = MyApp.state.sectionLink.replace("{0}", String.valueOf(category.id));
        else
            articlesUrl = category.sectionLink.replace("{0}", String.valueOf(category.id));

        String json = null;
        if (noCache == false)
            json = MyApp.state.cache.get(articlesUrl, RequestCodes.newsCacheSeconds);

        // A cache miss, or a skipped read, starts a background fetch on the shared thread pool, so
        // fetches for several adapters can run at once.
        if (json == null) {
            category.loading = true;

            FetchTask task = new FetchTask(this);
            task.url = articlesUrl;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{articlesUrl});
        }
        else {
            this.parseNews(json, category);
        }
    }

    /**
     * Runs on the UI thread, either directly after a cache hit or from FetchTask.onPostExecute;
     * the category argument drives the date format and text direction.
     */
    final void parseNews(String json, Category category){
        try{
            //Hide loading progressbar
            this.progressView.setVisibility(View.GONE);

            //Remove loading transition from swipe to refresh
            this.refreshLayout.setRefreshing(false);

            //clear list
            this.items.clear();

            // Each array element needs SiteItemID, Title, PubDate, Body and Url; a missing field
            // throws and stops parsing at that element.
            if (json != null){
                JSONArray jsonArray = new JSONArray(json);

                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonItem = jsonArray.getJSONObject(i);

                    int id = jsonItem.getInt("SiteItemID");
                    String title = jsonItem.getString("Title");
                    String pubDateString = jsonItem.getString("PubDate");
                    String body = jsonItem.getString("Body");
                    String slug = jsonItem.getString("Url");

                    // Stripping "/Date(" and ")/" must leave a plain count of epoch milliseconds,
                    // for example /Date(1500000000000)/ gives 1500000000000; anything else makes
                    // Long.valueOf throw and stops parsing.
                    String mtDate = pubDateString.replace("/Date(", "");
                    mtDate = mtDate.replace(")/", "");

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.valueOf(mtDate));
                    String dateText = null;
                    // Right-to-left items get a relative day text from ContentFetcher followed by
                    // the time; others get day, month and time, such as 05 Mar, 14:30.
                    if(category.rtl){
                        SimpleDateFormat sdf = new SimpleDateFormat(", HH:mm");
                        dateText = ContentFetcher.formatRelative(calendar) + sdf.format(calendar.getTime());
                    } else{
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, HH:mm");
                        dateText = sdf.format(calendar.getTime());
                    }

                    // The article link fills three placeholders in the global template: the
                    // publication date as yyyy/MM/dd in Latin digits, the item id and the slug.
                    SimpleDateFormat pubdateSDF = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String articleUrl = MyApp.state.shareUrl
                            .replace("{PubDate:yyyy/MM/dd}", pubdateSDF.format(calendar.getTime()))
                            .replace("{SiteItemID}", String.valueOf(id))
                            .replace("{Url}", slug);

                    // Only the first image and the first video attachment are kept; later
                    // attachments of the same type are ignored.
                    String imageUrl = null;
                    String videoUrl = null;
                    if(jsonItem.has("SiteAttachments")){
                        JSONArray attachments = jsonItem.getJSONArray("SiteAttachments");
                        for (int ir = 0; ir < attachments.length(); ir++) {
                            JSONObject jsonAttachment = attachments.getJSONObject(ir);
                            String attachmentType = jsonAttachment.getString("Type");
                            if (attachmentType.equals("image") && imageUrl == null)
                                imageUrl = jsonAttachment.getString("Address");
                            else if (attachmentType.equals("video") && videoUrl == null)
                                videoUrl = jsonAttachment.getString("Address");
                        }
                    }

                    // Missing media becomes the empty string rather than null, which getView
                    // relies on when it checks video length; a non-empty address gets the global
                    // prefix, so prefix P and address a.jpg give Pa.jpg.
                    if (imageUrl == null)
                        imageUrl = "";
                    else if (!imageUrl.equals("")) {
                        imageUrl = MyApp.state.imagePrefix + imageUrl;
                    }

                    if (videoUrl == null)
                        videoUrl = "";
                    else if (!videoUrl.equals("")) {
                        videoUrl = MyApp.state.videoPrefix + videoUrl;
                    }

                    // A fixed stylesheet is prepended to each body so images fill the width and
                    // quotes and captions render in gray.
                    String newsContent = "<style> figure{margin:0; padding:0} p{font-family:arial} blockquote{color:gray; margin:5px; padding:15px; border-left:solid 5px gray} figcaption{font-family:arial; font-style:italic; font-size:14px; color:gray} img, figure img { display: block; width: 100% !important; height: auto !important; } </style>" + body;
                    NewsItem newsItem = new NewsItem(id, title, newsContent, dateText, imageUrl, videoUrl, articleUrl, category.rtl);
                    this.items.add(newsItem);
                }

                // Updates itemCount so the list view sees the new rows.
                this.notifyDataSetChanged();

                // A pending article id set on the activity opens that article once the list has
                // loaded; if no item matches, the id stays set for a later load.
                if(activity.selectedArticleId >= 0){
                    for (int i = 0; i < this.items.size(); i++) {
                        NewsItem newsItem = (NewsItem) this.items.get(i);
                        if(newsItem.id == activity.selectedArticleId){
                            //go to detail page
                            MyApp.state.newsItems.clear();
                            MyApp.state.newsItems.addAll(this.items);
                            MyApp.state.newsItemIndex = i;

                            Intent intent = new Intent(activity, PNews.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.startActivityForResult(intent, RequestCodes.REQUEST_GENERAL);
                            // Opened once: a later load of the list does not open it again.
                            activity.selectedArticleId = -1;
                            break;
                        }
                    }
                }

            }
            else {
                this.notifyDataSetChanged();
            }
        } catch(Exception exJSON){
            // The list shows the articles read before the failure.
            this.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Fills the list with search results; the query is URI-encoded into the {0} slot of the global
     * search template, so a space becomes %20.
     */
    public void loadSearch(String searchString){
        this.progressView.setVisibility(View.VISIBLE);

        //Load search results for the given text
        String searchUrl = MyApp.state.search.replace("{0}", android.net.Uri.encode(searchString));
        // A search always checks the cache first; there is no no-cache path here.
        String json = MyApp.state.cache.get(searchUrl, RequestCodes.newsCacheSeconds);
        if (json == null) {
            FetchTask task = new FetchTask(this);
            task.url = searchUrl;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{searchUrl});
        }
        else {
            this.parseNews(json, category);
        }
    }

    @Override
    public int getCount() {
        // Returns the snapshot count rather than items.size(), so changes to items reach the list
        // view only after a notification.
        return this.itemCount;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the large first-item layout and every other position the compact one,
        // which keeps recycled views of the two kinds apart.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged(){
        this.itemCount = this.items.size();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) parent
                .getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        // A recycled view already has its holder and listeners, so only new views are inflated and
        // wired. Heights follow the screen width: 0.56 of it for the first row and 0.22 for the
        // others, so 1080 px gives 604 px and 237 px.
        if (convertView == null) {
            View view;
            if(getItemViewType(position) == 0){
                if(category.rtl)
                    view = mInflater.inflate(R.layout.layout_pmain_item_first_farsi, null);
                else
                    view = mInflater.inflate(R.layout.layout_pmain_item_first, null);

                AbsListView.LayoutParams lpFirstItem = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyApp.state.screenWidth * 0.56f));
                view.setLayoutParams(lpFirstItem);

            }
            else{
                if(category.rtl)
                    view = mInflater.inflate(R.layout.layout_pmain_item_not_first_farsi, null);
                else
                    view = mInflater.inflate(R.layout.layout_pmain_item_not_first, null);

                AbsListView.LayoutParams lpOthersItem = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyApp.state.screenWidth * 0.22f));
                view.setLayoutParams(lpOthersItem);
            }

            NewsViewHolder holder = new NewsViewHolder(this);
            holder.thumbnail = (ImageView) view.findViewById(R.id.imageView1);
            holder.videoIcon = (ImageView) view.findViewById(R.id.imageView2);
            holder.title = (TextView) view.findViewById(R.id.textView1);
            holder.date = (TextView) view.findViewById(R.id.textView2);

            holder.videoIcon.setOnClickListener(new VideoClickListener(this));
            view.setOnClickListener(new NewsClickListener(this));
            view.setTag(holder);
            convertView = view;
        }

        try {
            NewsViewHolder holder = (NewsViewHolder) convertView
                    .getTag();

            // The position is refreshed on every bind because recycled views move between rows and
            // the listeners read it back.
            holder.position = position;

            NewsItem item = (NewsItem) this.items.get(position);

            if (item.video.length() > 0)
                holder.videoIcon.setVisibility(View.VISIBLE);
            else
                holder.videoIcon.setVisibility(View.GONE);
            // The video address is stored on the icon's tag for VideoClickListener.
            holder.videoIcon.setTag(item.video);

            holder.title.setText(item.title);
            holder.date.setText(item.pubDate);

            // The image loader receives an empty string when the item has no image.
            MyApp.state.imageLoader.display(item.image, holder.thumbnail);


        } catch (Exception e) {
            ContentFetcher.logException("NewsListAdapter.getView",e);
        }

        return convertView;
    }
}
