package com.elrorex.shabbir.presstvnewsapp;

import android.widget.ListView;

import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import newsportal.NewsPortal;
import newsportal.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that run the app from its launch against the news portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected NewsPortal portal;
    protected PMain main;

    @Before
    public void launch() throws Exception {
        portal = NewsPortal.start(0);
        RequestCodes.newsUrl = portal.configUrl();
        main = Start.launch();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Taps the slide menu's row with this label. */
    protected static void pick(SlideMenuActivity activity, String label) {
        ListView menu = activity.findViewById(R.id.listViewMenu);
        int row = Start.rows(menu, R.id.textView).indexOf(label);
        menu.getAdapter().getView(row, null, menu).performClick();
    }
}
