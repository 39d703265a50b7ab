/*
 * Tests PMain against the portal that PortalTest starts. The news pages in mainPager are each
 * backed by a NewsListAdapter, and the tests check their rows, the cache, parseNews, tab and page
 * syncing, the sliding menu, search and the order back presses take. page waits until the adapter
 * for a given section has finished its fetch, so assertions never see a half-loaded list. pick and
 * opened drive the menu and return started pages.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PortalTest;
import com.elrorex.shabbir.presstvnewsapp.PageBreaking.PBreaking;
import com.elrorex.shabbir.presstvnewsapp.PageNews.PNews;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.NewsItem;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import newsportal.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends PortalTest {

    /** The list adapter of the page at position, once its fetch has ended. */
    NewsListAdapter page(int position) throws InterruptedException {
        // Adapters are matched to the section by identity, and only once the progress view is
        // gone, since pager children exist before their fetch ends.
        Category category = (Category) MyApp.state.currentCategory.leaves.get(position);
        NewsListAdapter[] found = new NewsListAdapter[1];
        assertTrue(Start.idleUntil(() -> {
            for (int i = 0; i < main.mainPager.getChildCount(); i++) {
                NewsListAdapter adapter = (NewsListAdapter) ((ListView) main.mainPager.getChildAt(i)
                        .findViewById(R.id.listView)).getAdapter();
                if (adapter.category == category && adapter.progressView.getVisibility() == View.GONE)
                    found[0] = adapter;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    View row(NewsListAdapter adapter, int position) {
        // Builds a fresh row with no recycled view and a throwaway ListView as parent, so the row
        // carries layout params to check.
        return adapter.getView(position, null, new ListView(main));
    }

    List<String> titles(NewsListAdapter adapter) {
        List<String> titles = new java.util.ArrayList<String>();
        for (Object item : adapter.items)
            titles.add(((NewsItem) item).title);
        return titles;
    }

    @Test
    public void pagesListTheirSectionsArticles() throws Exception {
        // The splash has animated away while the main looper ran.
        assertEquals(View.GONE, main.findViewById(R.id.splash).getVisibility());

        NewsListAdapter first = page(0);
        assertEquals(List.of("Regional talks resume in Doha", "Neighbours sign a water sharing deal",
                "A new port opens on the Gulf coast"), titles(first));
        View tall = row(first, 0), compact = row(first, 1);
        // The first row is the tall style at 56% of screen width and the others are compact at
        // 22%; a 1080 px screen gives 604 and 237.
        assertEquals((int) (MyApp.state.screenWidth * 0.56f), tall.getLayoutParams().height);
        assertEquals((int) (MyApp.state.screenWidth * 0.22f), compact.getLayoutParams().height);
        assertEquals("Neighbours sign a water sharing deal", ((TextView) compact.findViewById(R.id.textView1)).getText());
        // Latin rows show a two-digit day, the month name and the time, as in "05 March, 14:30".
        assertTrue(((TextView) compact.findViewById(R.id.textView2)).getText().toString().matches("\\d\\d \\w+, \\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, tall.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, compact.findViewById(R.id.imageView2).getVisibility());
        ImageView thumbnail = compact.findViewById(R.id.imageView1);
        // The thumbnail loads asynchronously and is then kept in the cache under its image
        // address.
        assertTrue(Start.idleUntil(() -> showsPicture(thumbnail)));
        assertNotNull(MyApp.state.cache.getBitmap(portal.address() + "/images/1102.jpg", 60));

        // An rtl section, picked from the menu, lists in the Farsi rows with Persian dates.
        pick(main, "   + فارسی");
        pick(main, "جهان      ");
        assertEquals("فارسی", main.titleView.getText().toString());
        // Picking the Farsi section moves the pager to position 1 and sets the title to the
        // category name.
        assertEquals(1, main.mainPager.getCurrentItem());
        View farsi = row(page(1), 1);
        assertEquals("کاهش قیمت نفت", ((TextView) farsi.findViewById(R.id.textView1)).getText());
        // In rtl sections the title text is right-aligned.
        assertEquals(Gravity.RIGHT, ((TextView) farsi.findViewById(R.id.textView1)).getGravity() & Gravity.RIGHT);
        // Persian dates use the yesterday or n-days-ago forms of formatRelative, followed by the
        // time.
        assertTrue(((TextView) farsi.findViewById(R.id.textView2)).getText().toString().matches("(دیروز|\\d+ روز پیش), \\d\\d:\\d\\d"));
    }

    @Test
    public void aSecondVisitUsesTheCacheAndPullingRefetches() throws Exception {
        assertEquals(3, page(0).getCount());
        // With the portal stopped, reselecting the section can only fill its list from the cache.
        portal.stop();
        main.selectSection((Category) MyApp.state.currentCategory.leaves.get(0));
        NewsListAdapter cached = page(0);
        assertEquals(3, cached.getCount());

        SwipeRefreshLayout swipe = cached.refreshLayout;
        // Pulling refetches even when cached data exists. With the portal gone, that fetch fails,
        // the list empties and the refresh indicator stops.
        pull(swipe);
        assertTrue(Start.idleUntil(() -> cached.progressView.getVisibility() == View.GONE));
        assertEquals(0, cached.getCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void parseNewsBuildsArticleAndMediaAddresses() throws Exception {
        NewsListAdapter first = page(0);
        row(first, 1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PNews.class.getName(), opened.intent.getComponent().getClassName());
        // Tapping row 1 opens PNews for a result and records the tapped index in MyApp.state.
        assertEquals(RequestCodes.REQUEST_GENERAL, opened.requestCode);
        assertEquals(1, MyApp.state.newsItemIndex);
        NewsItem withVideo = (NewsItem) MyApp.state.newsItems.get(0), without = (NewsItem) MyApp.state.newsItems.get(1);
        // Article links are built from the portal address, /detail/, the date as yyyy/MM/dd, the
        // item id and the Url field.
        assertTrue(withVideo.url.matches(portal.address().replace(".", "\\.") + "/detail/\\d{4}/\\d\\d/\\d\\d/1101/talks-resume-in-doha"));
        assertEquals(portal.address() + "/images/1101.jpg", withVideo.image);
        assertEquals(portal.address() + "/videos/1101.mp4", withVideo.video);
        // An item with no video gets an empty string, not null.
        assertEquals("", without.video);
        assertTrue(without.body.startsWith("<style>") && without.body.endsWith("three countries.</p>"));

        // Only the first image and video count; no attachments leave both empty. The link's date is
        // in Latin digits whatever the device's language.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));
        try {
            first.parseNews("[{'SiteItemID':7,'Title':'T','PubDate':'/Date(0)/','Body':'B','Url':'u','SiteAttachments':["
                    + "{'Type':'image','Address':'a.jpg'},{'Type':'image','Address':'b.jpg'},{'Type':'video','Address':''}]},"
                    + "{'SiteItemID':8,'Title':'T','PubDate':'/Date(0)/','Body':'B','Url':'u'}]", first.category);
        } finally {
            // The locale is restored in finally so that a failing parse cannot leave Persian as
            // the default for later tests.
            Locale.setDefault(locale);
        }
        assertTrue(((NewsItem) first.items.get(0)).url.matches(".*/detail/\\d{4}/\\d\\d/\\d\\d/7/u"));
        assertEquals(portal.address() + "/images/a.jpg", ((NewsItem) first.items.get(0)).image);
        assertEquals("", ((NewsItem) first.items.get(0)).video);
        // The second item has no SiteAttachments key, so its image is empty too.
        assertEquals("", ((NewsItem) first.items.get(1)).image);
        // Null text clears the list rather than failing.
        first.parseNews(null, first.category);
        assertEquals(0, first.getCount());
    }

    @Test
    public void tabsAndPagesMoveTogether() throws Exception {
        android.support.v4.view.ViewPager top = main.findViewById(R.id.viewpagerTop);
        // Each tab view carries its position as its tag, and the one tagged 2 is clicked.
        for (int i = 0; i < top.getChildCount(); i++)
            if ((Integer) top.getChildAt(i).getTag() == 2)
                top.getChildAt(i).findViewById(R.id.textView).performClick();
        assertEquals(2, main.mainPager.getCurrentItem());
        assertEquals(2, top.getCurrentItem());
        assertHighlighted(top, 2);

        // Moving the news pager moves the tab pager and its highlight with it.
        main.mainPager.setCurrentItem(1);
        assertEquals(1, top.getCurrentItem());
        assertHighlighted(top, 1);
    }

    void assertHighlighted(android.support.v4.view.ViewPager top, int selected) {
        // A highlighted tab has white text and a visible underline; every other tab has neither.
        int white = main.getResources().getColor(R.color.white);
        for (int i = 0; i < top.getChildCount(); i++) {
            View tab = top.getChildAt(i);
            boolean on = (Integer) tab.getTag() == selected;
            assertEquals(on, ((TextView) tab.findViewById(R.id.textView)).getCurrentTextColor() == white);
            assertEquals(on ? View.VISIBLE : View.GONE, tab.findViewById(R.id.underLine).getVisibility());
        }
    }

    @Test
    public void menuSlidesAndItsEntriesGoThroughSelectSection() throws Exception {
        View menu = main.findViewById(R.id.menuView);
        main.findViewById(R.id.menuButton).performClick();
        assertTrue(main.menuOpen);
        // Waiting 400 ms lets the slide finish: an open menu has leftMargin 0, and a closed one
        // has minus the menu's width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, ((RelativeLayout.LayoutParams) menu.getLayoutParams()).leftMargin);
        main.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(main.menuOpen);
        assertEquals(-menu.getWidth(), ((RelativeLayout.LayoutParams) menu.getLayoutParams()).leftMargin);

        pick(main, "Breaking News");
        // Breaking News opens PBreaking for a result, the same way as articles.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PBreaking.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(RequestCodes.REQUEST_GENERAL, opened.requestCode);
    }

    /** Types text into the search bar, taps its icon and gives the titles listed. */
    List<String> search(String text) throws InterruptedException {
        // Choosing Search from the menu only shows the bar; the icon click runs the search, and
        // page(0) waits for its results.
        pick(main, "Search");
        ((TextView) main.findViewById(R.id.searchText)).setText(text);
        main.findViewById(R.id.searchIcon).performClick();
        return titles(page(0));
    }

    @Test
    public void searchShowsTheArticlesHoldingTheText() throws Exception {
        View bar = main.findViewById(R.id.searchView);
        assertEquals(View.GONE, bar.getVisibility());
        pick(main, "Search");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(List.of("Storm hits the Atlantic coast"), search("storm"));
        // Running a search hides the bar, makes searchNode current and titles the page Search.
        assertEquals(View.GONE, bar.getVisibility());
        assertSame(MyApp.state.searchNode, MyApp.state.currentCategory);
        assertEquals("Search", main.titleView.getText().toString());

        assertEquals(List.of(), search("no such words"));
        // The portal gets the text as typed, whatever its letters and signs.
        assertEquals(List.of("بارش برف در تهران"), search("بارش"));
        // "storm" found an article but "storm#x" finds none, so nothing after the # is dropped
        // from the query.
        assertEquals(List.of(), search("storm#x"));
    }

    @Test
    public void backClosesMenuThenSearchThenLeavesSearchThenExits() throws Exception {
        // Each back press undoes one layer: menu, then search bar, then search itself, which
        // returns to root with tabs Business and Sport. Then a press asks for confirmation, and a
        // second press exits.
        main.menuClick(null);
        main.onBackPressed();
        assertFalse(main.menuOpen);
        pick(main, "Search");
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.searchView).getVisibility());
        main.onSearchIconClick(main.findViewById(R.id.searchIcon));
        main.onBackPressed();
        // Idling lets posted work run before the current category and tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(MyApp.state.root, MyApp.state.currentCategory);
        assertEquals(List.of("Business", "Sport"), Start.tabs(main.findViewById(R.id.viewpagerTop)));
        main.onBackPressed();
        // The first back press at root only shows the toast; the activity keeps running.
        assertEquals("Press back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
