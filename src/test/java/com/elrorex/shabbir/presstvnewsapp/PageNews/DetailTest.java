/*
 * Drives the news detail page, opened by tapping a headline on the main screen's first page after
 * the launch that PortalTest performs. Each test opens an item with open(row), then waits through
 * shown() until the visible page's adapter has its WebView before reading it. The tests check the
 * position label, the play button, sharing, comments, text zoom, bookmarks and menu picks.
 * Bookmarks reach the main screen's favourite section through MyApp.state, which the tests read
 * directly. A section picked in the menu comes back to main as a SECTION_SELECTED result.
 */
package com.elrorex.shabbir.presstvnewsapp.PageNews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PortalTest;
import com.elrorex.shabbir.presstvnewsapp.PageLive.PLive;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.NewsItem;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import newsportal.Start;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends PortalTest {

    /** Taps the headline at row on the main screen's first page and opens the detail page. */
    PNews open(int row) throws Exception {
        // Building the row with getView and clicking it fires the row's listener, which must start
        // PNews from main for opened() to find it.
        ListView list = Start.firstPage(main);
        list.getAdapter().getView(row, null, list).performClick();
        return opened(main, PNews.class);
    }

    NewsItemAdapter shown(PNews news) throws Exception {
        // The adapter and its webView field are filled only after the pager page is built, so
        // reading them at once could give null.
        assertTrue(Start.idleUntil(() -> news.getCurrentAdapter() != null && news.getCurrentAdapter().webView != null));
        return news.getCurrentAdapter();
    }

    @Test
    public void detailPagesShowTheItemsHandedOver() throws Exception {
        PNews news = open(1);
        // Row 1 is the second of three items handed over, so the label reads index plus one over
        // the count: "2 / 3".
        assertEquals("2 / 3", news.titleView.getText().toString());
        NewsItemAdapter second = shown(news);
        // Adapter position 0 is the header holding the play icon and position 1 is the body
        // holding the title; a throwaway ListView serves as parent.
        View header = second.getView(0, null, new ListView(news)), body = second.getView(1, null, new ListView(news));
        assertEquals(View.GONE, header.findViewById(R.id.imageView2).getVisibility());
        assertEquals("Neighbours sign a water sharing deal", ((TextView) body.findViewById(R.id.title)).getText());
        // The body must reach the WebView through loadDataWithBaseURL, whose last data ends with
        // the article's closing paragraph.
        assertTrue(shadowOf(second.webView).getLastLoadDataWithBaseURL().data.endsWith("three countries.</p>"));

        ((android.support.v4.view.ViewPager) news.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Paging back to item 0 replaces the current adapter, so shown() waits again for the first
        // item's WebView.
        NewsItemAdapter first = shown(news);
        View play = first.getView(0, null, new ListView(news)).findViewById(R.id.imageView2);
        assertEquals(View.VISIBLE, play.getVisibility());
        ImageView image = (ImageView) news.findViewById(R.id.imageView1);
        // The header image fills in later, so the check polls until a real bitmap is set.
        assertTrue(Start.idleUntil(() -> showsPicture(image)));
        // The play tap starts PLive with the item's video address, the portal's base address plus
        // the video path, under the extra key VideoAddress.
        play.performClick();
        Intent live = shadowOf(news).getNextStartedActivity();
        assertEquals(PLive.class.getName(), live.getComponent().getClassName());
        assertEquals(portal.address() + "/videos/1101.mp4", live.getStringExtra("VideoAddress"));
    }

    @Test
    public void shareCommentFontAndBack() throws Exception {
        PNews news = open(0);
        NewsItemAdapter adapter = shown(news);
        // The click handlers are called directly with a null view; sharing starts a chooser whose
        // inner intent carries the first item's url as its text.
        news.onShareClick(null);
        Intent chooser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(((NewsItem) news.items.get(0)).url, share.getStringExtra(Intent.EXTRA_TEXT));

        // The first comment tap loads the portal's comments page for this item into the same
        // WebView that holds the article.
        news.onCommentClick(null);
        assertEquals(portal.address() + "/comments/1101.html", shadowOf(adapter.webView).getLastLoadedUrl());
        // A second tap goes back to the article; getLastLoadData staying null shows that loadData
        // was never used for it.
        news.onCommentClick(null);
        // The body, '%' and all, is shown as it is, not read as URL encoding.
        assertTrue(((NewsItem) news.items.get(0)).body.endsWith("80% of the agenda is left.</p>"));
        assertNull(shadowOf(adapter.webView).getLastLoadData());
        assertEquals(((NewsItem) news.items.get(0)).body, shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data);

        // Twelve increases and twenty decreases are more than enough to reach each end, so the
        // zoom must clamp at 150 on top and 70 at the bottom.
        for (int i = 0; i < 12; i++)
            news.onFontIncClick(null);
        assertEquals(150, adapter.webView.getSettings().getTextZoom());
        for (int i = 0; i < 20; i++)
            news.onFontDecClick(null);
        assertEquals(70, adapter.webView.getSettings().getTextZoom());
        // Back finishes the detail page.
        news.onBackClick(null);
        assertTrue(news.isFinishing());
    }

    /**
     * h1000dp gives a tall screen, so more slide-menu rows are laid out as child views, which the
     * loop below inspects.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void bookmarksAreStoredCountedAndReopened() throws Exception {
        shadowOf(main).clearNextStartedActivities();
        // Run before any bookmark exists: selecting root child 9 then only toasts and starts no
        // activity.
        main.selectSection((com.elrorex.shabbir.presstvnewsapp.model.Category) MyApp.state.root.children.get(9));
        assertEquals("No Favorite", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        PNews news = open(1);
        // Bookmarking swaps the two icons, hiding bookmark and showing bookmark_selected.
        news.onBookmarkClickOn(null);
        assertEquals(View.GONE, news.findViewById(R.id.bookmark).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.bookmark_selected).getVisibility());
        news.menuClick(null);
        // Idling the main looper runs the pending menu layout, so the favourite row's count is
        // current.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Start.rows(news.findViewById(R.id.listViewMenu), R.id.textView).contains("Favorite ( 1 )"));
        ListView menu = news.findViewById(R.id.listViewMenu);
        // Besides the adapter rows, the laid-out children are checked, so the label must actually
        // be on screen.
        boolean shown = false;
        for (int i = 0; i < menu.getChildCount(); i++)
            shown |= menu.getChildAt(i) instanceof TextView && "Favorite ( 1 )".equals(((TextView) menu.getChildAt(i)).getText().toString());
        assertTrue(shown);

        // Unbookmarking must bring MyApp.state.favoriteCount back to 0; the item is bookmarked
        // again right after, so one favourite survives to be reopened.
        news.onBookmarkClickOff(null);
        assertEquals(0, MyApp.state.favoriteCount);
        assertEquals(View.VISIBLE, news.findViewById(R.id.bookmark).getVisibility());
        news.onBookmarkClickOn(null);
        NewsItem saved = (NewsItem) news.items.get(1);
        news.onBackPressed();

        pick(main, "Favorite ( 1 )");
        assertEquals(PNews.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Picking the favourite row loads only the stored item into MyApp.state.newsItems and
        // opens PNews for a result.
        assertEquals(1, MyApp.state.newsItems.size());
        NewsItem reopened = (NewsItem) MyApp.state.newsItems.get(0);
        // Comparing the field lists checks that every stored field comes back unchanged, rtl
        // included, without relying on NewsItem.equals.
        assertEquals(List.of(saved.id, saved.title, saved.body, saved.pubDate, saved.image, saved.video, saved.url, saved.rtl),
                List.of(reopened.id, reopened.title, reopened.body, reopened.pubDate, reopened.image, reopened.video, reopened.url, reopened.rtl));
    }

    @Test
    public void aSectionPickedInTheDetailMenuShowsOnMain() throws Exception {
        PNews news = open(0);
        // Labels are matched exactly, leading spaces and '+' included.
        pick(news, "   + World");
        pick(news, "      Americas");
        assertTrue(news.isFinishing());
        assertEquals(RequestCodes.SECTION_SELECTED, shadowOf(news).getResultCode());
        // The intent that started PNews is passed so that main can match its pending request; the
        // result carries null data, so main learns the pick from something other than the result
        // intent. Americas then shows under World at pager index 2.
        shadowOf(main).receiveResult(news.getIntent(), RequestCodes.SECTION_SELECTED, null);
        assertEquals("World", main.titleView.getText().toString());
        assertEquals(2, main.mainPager.getCurrentItem());
    }
}
