/*
 * Opens each slide-menu page from the main screen of the shared launch and checks what the page
 * shows and how it recovers. The breaking-news and schedule lists load, empty on a malformed
 * answer, refill, and empty again when a refresh fails with the portal stopped. The about page is
 * served from a cache once fetched, and feedback builds a mail chooser. A section picked on any
 * page reaches main as a SECTION_SELECTED result. Feed addresses are swapped by writing
 * MyApp.state fields and are restored before later steps.
 */
package com.elrorex.shabbir.presstvnewsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.PageAbout.PAbout;
import com.elrorex.shabbir.presstvnewsapp.PageAudio.PAudio;
import com.elrorex.shabbir.presstvnewsapp.PageBreaking.PBreaking;
import com.elrorex.shabbir.presstvnewsapp.PageSchedule.PSchedule;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import newsportal.Start;

import org.junit.Test;

public class PagesTest extends PortalTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, the top of the whole view tree, so the day strip and
     * its tagged buttons are found as well as the content.
     */
    static View view(PSchedule schedule) {
        return schedule.getWindow().getDecorView();
    }

    @Test
    public void breakingNewsListsCachesAndRefetches() throws Exception {
        pick(main, "Breaking News");
        PBreaking breaking = opened(main, PBreaking.class);
        ListView list = breaking.findViewById(R.id.listView);
        // Waits for the three entries to load in the background before reading any row.
        assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 3));
        assertEquals("Foreign ministers to meet in Geneva on Friday", Start.rows(list, R.id.textView1).get(1));
        // The time column is checked as a pattern, such as "05 June, 14:30": a two-digit day, a
        // month word, then hour and minute.
        assertTrue(Start.rows(list, R.id.textView2).get(1).matches("\\d\\d \\w+, \\d\\d:\\d\\d"));

        // An answer that isn't the list empties it, and the list view is told so.
        pick(main, "Breaking News");
        PBreaking malformed = opened(main, PBreaking.class);
        ListView emptied = malformed.findViewById(R.id.listView);
        // The feed address is swapped only for this refresh and restored, so the cached steps
        // below use the real feed.
        String address = MyApp.state.breakingNews;
        MyApp.state.breakingNews = portal.address() + "/about.json";
        pull(malformed.findViewById(R.id.swipe));
        assertTrue(Start.idleUntil(() -> emptied.getAdapter().getCount() == 0));
        assertEquals(0, emptied.getCount());
        MyApp.state.breakingNews = address;

        // With the portal stopped, a newly opened page still lists three entries, so the first
        // fetch was kept in a cache.
        portal.stop();
        pick(main, "Breaking News");
        ListView cached = opened(main, PBreaking.class).findViewById(R.id.listView);
        assertEquals(3, cached.getAdapter().getCount());
        // A refresh of the first page now fails: its list empties and the progress bar must still
        // be hidden.
        pull(breaking.findViewById(R.id.swipe));
        assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 0));
        assertEquals(View.GONE, breaking.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void scheduleShowsADaysProgrammesAndSetsAReminder() throws Exception {
        pick(main, "Schedule");
        PSchedule schedule = opened(main, PSchedule.class);
        Calendar day = Calendar.getInstance();
        // The day strip opens on today, with its day of month and short weekday name formatted in
        // the default locale.
        assertEquals(new SimpleDateFormat("dd").format(day.getTime()), text(view(schedule), R.id.ta1));
        assertEquals(new SimpleDateFormat("EE").format(day.getTime()), text(view(schedule), R.id.tb1));
        ListView list = schedule.findViewById(R.id.listView);
        // Five programmes come for the day; row 0 is live and row 1 recorded, told apart by their
        // icon resources.
        assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 5));
        View live = list.getAdapter().getView(0, null, list), recorded = list.getAdapter().getView(1, null, list);
        assertEquals(List.of("Morning News", "06:00"), List.of(text(live, R.id.textView1), text(live, R.id.textView2)));
        assertEquals(R.drawable.live_prg, shadowOf(((ImageView) live.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.recorded_prg, shadowOf(((ImageView) recorded.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        View reminder = schedule.findViewById(R.id.reminder);
        // With no programme chosen yet, the reminder starts nothing.
        schedule.onRemindClick(reminder);
        assertNull(shadowOf(schedule).getNextStartedActivity());
        // The button tagged "3" selects the day 48 hours from today, whose date then shows in ta,
        // and it animates movableCircle toward itself.
        view(schedule).findViewWithTag("3").performClick();
        assertNotNull(schedule.findViewById(R.id.movableCircle).getAnimation());
        day.add(Calendar.HOUR, 48);
        assertEquals(new SimpleDateFormat("dd").format(day.getTime()), text(view(schedule), R.id.ta));
        assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 5));
        // Choosing the programme in row 2 lights the reminder to full alpha.
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(1.0f, reminder.getAlpha(), 0);
        // The calendar insert runs from the programme's 12:00 start on the chosen day for one
        // hour: begin plus 3,600,000 ms.
        schedule.onRemindClick(reminder);
        Intent insert = shadowOf(schedule).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Midday News", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Headlines and reports at noon.", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 12:00").getTime();
        assertEquals(begin, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(begin + 3600000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        Locale locale = Locale.getDefault();
        try {
            // The date asked for is in Latin digits whatever the device's language.
            Locale.setDefault(new Locale("fa"));
            view(schedule).findViewWithTag("1").performClick();
            assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 5));
        } finally {
            // Restored in finally so that a failure here cannot leave the fa locale set for later
            // tests.
            Locale.setDefault(locale);
        }
        // Switching to another day drops the chosen programme, so the reminder fades back to half
        // alpha.
        assertEquals(0.5f, reminder.getAlpha(), 0);
        String address = MyApp.state.schedule;
        // An answer that isn't a schedule empties the list; restoring the address and pulling
        // again refills it with five, so the failure doesn't stick.
        MyApp.state.schedule = portal.address() + "/about.json";
        pull(schedule.findViewById(R.id.swipe));
        assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 0));
        assertEquals(0, list.getCount());
        MyApp.state.schedule = address;
        pull(schedule.findViewById(R.id.swipe));
        assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 5));
        // A refresh with the portal down empties the list.
        portal.stop();
        pull(schedule.findViewById(R.id.swipe));
        assertTrue(Start.idleUntil(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void aboutShowsThePortalsAboutPageFromTheCacheTheSecondTime() throws Exception {
        pick(main, "About");
        PAbout about = opened(main, PAbout.class);
        // The page fills its WebView with loadData once the about page arrives, so the test waits
        // for the first load.
        assertTrue(Start.idleUntil(() -> shadowOf((android.webkit.WebView) about.findViewById(R.id.webView1)).getLastLoadData() != null));
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.webView1)).getLastLoadData().data.startsWith("<h1>About</h1>"));
        portal.stop();
        pick(main, "About");
        // With the portal down, the second page's WebView already holds the same HTML after setup,
        // with no waiting, so it came from a cache.
        PAbout again = opened(main, PAbout.class);
        assertTrue(shadowOf((android.webkit.WebView) again.findViewById(R.id.webView1)).getLastLoadData().data.startsWith("<h1>About</h1>"));
    }

    @Test
    public void feedbackWritesToTheConfigsAddress() {
        // Feedback opens no page: the pick starts a chooser from main, wrapping ACTION_SEND to the
        // config's address with a fixed subject.
        pick(main, "Feedback");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"feedback@portal.invalid"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Email from PressTV User", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSectionPickedOnAPageShowsOnMain() {
        // Each pair is a menu label and the page class it opens; every such page is a
        // SlideMenuActivity that shows the same slide menu.
        Object[][] pages = {{"Breaking News", PBreaking.class}, {"Schedule", PSchedule.class},
                {"About", PAbout.class}, {"Stream Audio", PAudio.class}};
        for (Object[] entry : pages) {
            pick(main, (String) entry[0]);
            SlideMenuActivity page = opened(main, (Class<? extends SlideMenuActivity>) entry[1]);
            pick(page, "   Sport");
            assertTrue(page.isFinishing());
            assertEquals(RequestCodes.SECTION_SELECTED, shadowOf(page).getResultCode());
            // The result is handed to main directly; Sport then shows as the second of the two
            // tabs, at pager index 1.
            shadowOf(main).receiveResult(page.getIntent(), RequestCodes.SECTION_SELECTED, null);
            assertEquals(List.of("Business", "Sport"), Start.tabs(main.findViewById(R.id.viewpagerTop)));
            assertEquals(1, main.mainPager.getCurrentItem());
            // Resets main to the section with id 11, so each pass starts from the same screen.
            main.selectSection(MyApp.state.root.findById(11));
        }
    }
}
