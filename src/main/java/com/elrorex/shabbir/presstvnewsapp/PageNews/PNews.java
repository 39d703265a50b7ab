/*
 * Shows one news item per ViewPager page, opening at MyApp.state.newsItemIndex, and acts on
 * whichever page is current through currentPosition, which PageChangeListener updates. onCreate
 * copies the shared item list and builds the pager. The bookmark handlers store or delete the
 * item's fields in the "Setting" preferences under keys such as "title-42", and keep a shared
 * favorite count in step. Comment, font and share handlers act on the current item; the comment
 * and font handlers find its NewsItemAdapter by scanning the pager's live pages.
 */
package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.SlideMenuActivity;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.NewsItem;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.util.Vector;

public class PNews extends SlideMenuActivity {

    /**
     * Raw Vector of NewsItem references copied from MyApp.state.newsItems in onCreate;
     * NewsPagerAdapter and each NewsItemAdapter index into it.
     */
    public Vector items = new Vector();
    private NewsPagerAdapter pagerAdapter;
    public Category category ;
    private ViewPager viewPager;
    SharedPreferences prefs;
    /**
     * Index of the page on screen; the bookmark, share and comment handlers read the item at this
     * index.
     */
    int currentPosition;

    /**
     * The chosen category goes back through MyApp.state rather than the result intent.
     * SECTION_SELECTED is passed as the result code.
     */
    @Override
    public void selectSection( Category category ) {
        MyApp.state.selectedSection = category;
        Intent data = new Intent();
        setResult(RequestCodes.SECTION_SELECTED,data);
        finish();
    }

    /**
     * For item id 42 this reads key "id-42"; the default of -1 for a missing key, like any value
     * not above zero, shows the empty bookmark icon and hides the filled one.
     */
    public void updateBookmarkIcon() {
        int id = ((NewsItem)this.items.get(this.currentPosition)).id;
        String keyId = String.valueOf(id);
        int bookId = prefs.getInt("id-"+keyId,-1);
        if( bookId>0 ) {
            findViewById(R.id.bookmark).setVisibility(View.GONE);
            findViewById(R.id.bookmark_selected).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.bookmark).setVisibility(View.VISIBLE);
            findViewById(R.id.bookmark_selected).setVisibility(View.GONE);
        }
    }

    /**
     * Only pages the pager has created are its children, so this returns null when the current
     * page has none yet, when no adapter matches, or when any step throws; callers check for null.
     */
    public NewsItemAdapter getCurrentAdapter() {
        NewsItemAdapter adapter = null;

        try {
            for( int i=0; i<this.viewPager.getChildCount(); i++ ) {
                View parent = this.viewPager.getChildAt(i);
                ListView listView = (ListView)parent.findViewById(R.id.listView);
                NewsItemAdapter newsAdapter = (NewsItemAdapter)listView.getAdapter();
                if( newsAdapter.position==this.currentPosition ) {
                    adapter = newsAdapter;
                    break;
                }
            }
        }
        catch( Exception ex ) {
        }

        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Without loaded state the splash screen starts as a fresh task, yet the layout and
        // super.onCreate still run before the activity finishes below.
        if( MyApp.state.loaded==false )
        {
            Intent intent = new Intent(this, PSplash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        setContentView(R.layout.layout_pnews);
        super.onCreate(savedInstanceState);

        if( MyApp.state.loaded==false )
        {
            finish();
            // Returning here keeps the later steps from reading the unloaded shared state.
            return;
        }

        this.prefs = getSharedPreferences("Setting", MODE_PRIVATE);

        // newsItemIndex must be a valid index into the copied items, because updateBookmarkIcon reads that entry.
        category = MyApp.state.currentCategory;
        items.addAll( MyApp.state.newsItems );
        currentPosition = MyApp.state.newsItemIndex;

        pagerAdapter = new NewsPagerAdapter(PNews.this);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(PNews.this));
        // Opens the pager on the chosen item instead of the first one.
        viewPager.setCurrentItem(currentPosition);

        // Shown one-based: index 2 of 10 items reads "3 / 10".
        titleView.setText( (currentPosition + 1) + " / " + items.size() );

        updateBookmarkIcon();
    }

    public void onBackPressed()
    {
        this.finish();
    }

    public void onBookmarkClickOff( View view )
    {
        int id = ((NewsItem)this.items.get(this.currentPosition)).id;
        String keyId = String.valueOf(id);
        // Deletes all eight stored fields for the item, then lowers the shared count and writes
        // it; commit saves synchronously before the icon is refreshed.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove("id-"+keyId);
        editor.remove("title-"+keyId);
        editor.remove("body-"+keyId);
        editor.remove("pubDate-"+keyId);
        editor.remove("image-"+keyId);
        editor.remove("video-"+keyId);
        editor.remove("url-"+keyId);
        editor.remove("rtl-"+keyId);
        // The count is changed in MyApp.state and in preferences together so the two agree.
        MyApp.state.favoriteCount--;
        editor.putInt("favorite-counter",MyApp.state.favoriteCount);
        editor.commit();

        updateBookmarkIcon();
    }

    public void onBookmarkClickOn( View view )
    {
        int id = ((NewsItem)this.items.get(this.currentPosition)).id;
        String keyId = String.valueOf(id);

        // Saves every field of the item so a bookmark can be rebuilt from preferences alone; the
        // keys follow the "<field>-<id>" pattern that onBookmarkClickOff removes.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("id-"+keyId,((NewsItem)this.items.get(this.currentPosition)).id);
        editor.putString("title-"+keyId,((NewsItem)this.items.get(this.currentPosition)).title);
        editor.putString("body-"+keyId,((NewsItem)this.items.get(this.currentPosition)).body);
        editor.putString("pubDate-"+keyId,((NewsItem)this.items.get(this.currentPosition)).pubDate);
        editor.putString("image-"+keyId,((NewsItem)this.items.get(this.currentPosition)).image);
        editor.putString("video-"+keyId,((NewsItem)this.items.get(this.currentPosition)).video);
        editor.putString("url-"+keyId,((NewsItem)this.items.get(this.currentPosition)).url);
        editor.putBoolean("rtl-"+keyId,((NewsItem)this.items.get(this.currentPosition)).rtl);
        MyApp.state.favoriteCount++;
        editor.putInt("favorite-counter",MyApp.state.favoriteCount);
        editor.commit();

        updateBookmarkIcon();
    }

    public void onShareClick( View view )
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Shares only the item's url as plain text through a system chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT,((NewsItem)this.items.get(this.currentPosition)).url);
        String title = "Select...";
        Intent chooser = Intent.createChooser(sendIntent, title);
        startActivity(chooser);
    }

    public void onCommentClick( View view )
    {
        NewsItemAdapter adapter = this.getCurrentAdapter();
        if( adapter!=null ) {
            // Toggles the page's web view. When webLoaded is true the live page is showing, built
            // by putting the item id in place of "{0}" in commentUrl; otherwise the article
            // body is showing.
            if( adapter.webLoaded ) {
                adapter.webLoaded = false;
                adapter.webView.loadDataWithBaseURL(null,
                        ((NewsItem)this.items.get(this.currentPosition)).body
                        ,"text/html"
                        ,"utf-8", null);
            }
            else {
                adapter.webLoaded = true;
                adapter.webView.getSettings().setJavaScriptEnabled(true);
                // DOM storage is turned on only when the comment page is loaded; getView has
                // already enabled JavaScript on this web view.
                adapter.webView.getSettings().setDomStorageEnabled(true);
                adapter.webView.loadUrl(MyApp.state.commentUrl.replace("{0}",
                        String.valueOf(((NewsItem)this.items.get(this.currentPosition)).id)));
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void onFontIncClick( View view )
    {
        NewsItemAdapter adapter = this.getCurrentAdapter();
        if( adapter!=null ) {
            // Text zoom rises in steps of 5 percent up to 150: from 100, ten presses reach 150,
            // and at 150 the value is written back unchanged.
            int fontSize = adapter.webView.getSettings().getTextZoom();
            if( fontSize<150 )
                fontSize = fontSize+5;
            adapter.webView.getSettings().setTextZoom(fontSize);
        }
    }

    @SuppressWarnings("deprecation")
    public void onFontDecClick( View view )
    {
        NewsItemAdapter adapter = this.getCurrentAdapter();
        if( adapter!=null ) {
            // Text zoom falls in steps of 5 to a floor of 70: from 100, six presses reach 70.
            int fontSize = adapter.webView.getSettings().getTextZoom();
            if( fontSize>70 )
                fontSize = fontSize-5;
            adapter.webView.getSettings().setTextZoom(fontSize);
        }
    }

    public void onBackClick( View view )
    {
        this.finish();
    }

}
