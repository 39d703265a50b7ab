/*
 * Robolectric tests of start-up against a local NewsPortal server. In the first test the splash
 * loads the config from RequestCodes.newsUrl and opens the main page. In the second, a failed load
 * shows a Network Error dialog whose neutral button tries again. Each portal is stopped in a
 * finally block, so its port is freed even when an assertion fails, and Start.settle runs after
 * every test.
 */
package com.elrorex.shabbir.presstvnewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.net.ServerSocket;
import java.util.List;

import newsportal.NewsPortal;
import newsportal.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void settle() throws Exception {
        Start.settle();
    }

    @Test
    public void splashLoadsTheConfigAndOpensMain() throws Exception {
        // Port 0 lets the portal take any free port; its address and config URL are then read back
        // from it.
        NewsPortal portal = NewsPortal.start(0);
        try {
            // This is set before Start.launch so the splash fetches this portal's config.
            RequestCodes.newsUrl = portal.configUrl();
            PMain main = Start.launch();
            assertTrue(MyApp.state.loaded);
            // The config's ureport link is relative to the portal, so it comes out as the portal
            // address plus /ureport.
            assertEquals(portal.address() + "/ureport", MyApp.state.uReport);
            assertEquals("World", main.titleView.getText().toString());
            assertEquals(List.of("Middle East", "Europe", "Americas"), Start.tabs(main.findViewById(R.id.viewpagerTop)));
            List<String> menu = Start.rows(main.findViewById(R.id.listViewMenu), R.id.textView);
            // Only the first six rows are checked: categories with sections show "+", and "|" is
            // the separator row before Search.
            assertEquals(List.of("   + World", "   + فارسی", "   Business", "   Sport", "|", "Search"), menu.subList(0, 6));
        } finally {
            portal.stop();
        }
    }

    @Test
    public void networkErrorRetriesOnceTheServerAnswers() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port with no listener, so the
        // splash's first fetch is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RequestCodes.newsUrl = "http://127.0.0.1:" + port + "/config.json";
        PSplash splash = Robolectric.buildActivity(PSplash.class).setup().get();
        assertTrue(Start.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
        // No activity may be started while the error dialog is showing.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The portal now listens on the very port the splash already tried, so pressing the
        // neutral button can succeed.
        NewsPortal portal = NewsPortal.start(port);
        try {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda store the started Intent, because locals
            // captured by a lambda must be effectively final.
            assertTrue(Start.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
            assertEquals(PMain.class.getName(), next[0].getComponent().getClassName());
            // Once main has been started, the splash finishes itself.
            assertTrue(splash.isFinishing());
        } finally {
            portal.stop();
        }
    }
}
