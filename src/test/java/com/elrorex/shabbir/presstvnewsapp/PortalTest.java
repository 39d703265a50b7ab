/*
 * Base class for tests that start a fresh portal for each test, point the app's config address at
 * it and launch the main screen. After each test it stops the portal and lets pending work settle.
 * Subclasses use the helpers to tap menu rows, build the pages that were started, check loaded
 * images and pull lists to refresh.
 */
package com.elrorex.shabbir.presstvnewsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import newsportal.NewsPortal;
import newsportal.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Tests that run the app from its launch against the news portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected NewsPortal portal;
    protected PMain main;

    @Before
    public void launch() throws Exception {
        portal = NewsPortal.start(0);
        // Must be set before Start.launch, so the app fetches its config from this test's portal.
        RequestCodes.newsUrl = portal.configUrl();
        main = Start.launch();
    }

    @After
    public void stopPortal() throws Exception {
        portal.stop();
        Start.settle();
    }

    /** Taps the slide menu's row with this label. */
    protected static void pick(SlideMenuActivity activity, String label) {
        ListView menu = activity.findViewById(R.id.listViewMenu);
        int row = Start.rows(menu, R.id.textView).indexOf(label);
        menu.getAdapter().getView(row, null, menu).performClick();
    }

    /** The page that the activity last started, built as Android builds it. */
    protected static <T extends Activity> T opened(Activity from, Class<T> page) {
        Intent intent;
        // Skips any other activities started before the wanted page; if none matches,
        // getNextStartedActivity gives null and the loop throws.
        do
            intent = shadowOf(from).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(page.getName()));
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Whether the image shows a picture; before its download, it shows a drawable of no bitmap. */
    protected static boolean showsPicture(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    /** Pulls the list down, as a swipe does. */
    protected static void pull(SwipeRefreshLayout swipe) {
        // setRefreshing(true) only shows the spinner and never calls the listener, so the private
        // mListener is read by reflection and called directly.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }
}
