/*
 * Checks the app's background services without the shared launch. A push broadcast becomes a toast
 * and a notification whose tap opens the article through splash and main. A push token is made and
 * reported only when the Play services package is installed; otherwise a dialog is shown once.
 * Analytics screen views are logged in call order on the tracker's own executor. Each test starts
 * a fresh portal, points the config address at it and stops it afterwards.
 */
package com.elrorex.shabbir.presstvnewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;
import com.elrorex.shabbir.presstvnewsapp.PageNews.PNews;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.model.NewsItem;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import newsportal.NewsPortal;
import newsportal.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    NewsPortal portal;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startPortal() throws Exception {
        portal = NewsPortal.start(0);
        RequestCodes.newsUrl = portal.configUrl();
    }

    @After
    public void stopPortal() throws Exception {
        portal.stop();
        Start.settle();
    }

    @Test
    public void aPushShowsANotificationThatOpensItsArticle() throws Exception {
        // The push receive action, aimed at the app's own package so that its receiver gets it.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "Storm").putExtra("message", "Storm hits the coast").putExtra("id", "1202");
        // Lacking secid, this push shows nothing: no toast and no notification.
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(manager).size());
        // Adding secid "12" completes the push; the toast joins title and message with a comma.
        app.sendBroadcast(push.putExtra("secid", "12"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Storm, Storm hits the coast", ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Storm", shadowOf(notification).getContentTitle());

        // The app is not loaded yet: the tap goes through the splash screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        PMain first = Robolectric.buildActivity(PMain.class, tap).setup().get();
        // This main screen finishes at once and starts the splash screen, which starts main again
        // when its loading is done.
        assertTrue(first.isFinishing());
        PSplash splash = Robolectric.buildActivity(PSplash.class, shadowOf(first).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the started intent, since a lambda cannot
        // assign a local variable.
        assertTrue(Start.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        PMain main = Robolectric.buildActivity(PMain.class, next[0]).setup().get();
        assertEquals("World", main.titleView.getText().toString());
        // The push's secid picks the section main shows: World, at pager item 1.
        assertEquals(1, main.mainPager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.splash).getVisibility());
        // Main then opens the pushed article, id 1202, by itself after its pages load.
        assertTrue(Start.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        assertEquals(PNews.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(1202, ((NewsItem) MyApp.state.newsItems.get(MyApp.state.newsItemIndex)).id);
        // Cleared so that the final null check sees only activities started by the reload.
        shadowOf(main).clearNextStartedActivities();

        // Opened once: reloading the pages opens it no more.
        for (int i = 0; i < main.mainPager.getChildCount(); i++)
            PortalTest.pull(main.mainPager.getChildAt(i).findViewById(R.id.swipe));
        // Waits until every pager child's progress bar is hidden, meaning each refresh has
        // finished.
        assertTrue(Start.idleUntil(() -> {
            boolean done = true;
            for (int i = 0; i < main.mainPager.getChildCount(); i++)
                done &= main.mainPager.getChildAt(i).findViewById(R.id.progressBar1).getVisibility() == View.GONE;
            return done;
        }));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withPlayServicesATokenIsMadeOnceKeptAndReported() throws Exception {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        // A package installed under the Play services name is enough for the availability check to
        // pass.
        shadowOf(app.getPackageManager()).installPackage(services);
        Start.launch();
        String token = MyApp.state.gcmId;
        assertFalse(token.isEmpty());
        // The first launch makes the token and saves it under GCMID in the "setting" preferences.
        assertEquals(token, app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("GCMID", ""));
        // The second launch reuses the saved token, and each launch reports it, so the portal
        // receives the same token twice.
        Start.launch();
        assertTrue(Start.idleUntil(() -> portal.tokens().size() == 2));
        assertEquals(List.of(token, token), portal.tokens());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutPlayServicesNoTokenIsMadeAndTheDialogShowsOnce() throws Exception {
        Start.launch();
        assertEquals("", MyApp.state.gcmId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Google Play services", shadowOf(dialog).getTitle().toString());
        // A second main screen must not show the dialog again: one shown dialog remains.
        Robolectric.buildActivity(PMain.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Settling first lets any late report arrive before checking that none was made.
        Start.settle();
        assertTrue(portal.tokens().isEmpty());
    }

    static List<String> hits() {
        // Each log line under the "Analytics" tag is one hit: tracking id, hit type and screen
        // name.
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).toList();
    }

    @Test
    public void trackedScreensReachTheTrackerInOrderOffTheCallersThread() throws Exception {
        Start.launch();
        // ApplicationOpen is always a launch's first hit.
        assertEquals("UA-XXXXXXXX-X screenview ApplicationOpen", hits().get(0));
        assertTrue(hits().contains("UA-XXXXXXXX-X screenview NewsCategoryEn"));

        // A task waiting on the latch blocks the analytics executor, so tracked screens queue
        // behind it. No hit appears until countDown, which shows that track() returns without
        // sending on the caller's thread.
        ExecutorService executor = ReflectionHelpers.getField(MyApp.state.analytics, "executor");
        CountDownLatch hold = new CountDownLatch(1);
        executor.submit(() -> { hold.await(); return null; });
        int sent = hits().size();
        MyApp.state.analytics.track("First");
        MyApp.state.analytics.track("Second");
        assertEquals(sent, hits().size());
        hold.countDown();
        assertTrue(Start.idleUntil(() -> hits().size() == sent + 2));
        // Both hits arrive, and in call order.
        assertEquals(List.of("UA-XXXXXXXX-X screenview First", "UA-XXXXXXXX-X screenview Second"), hits().subList(sent, sent + 2));
    }
}
