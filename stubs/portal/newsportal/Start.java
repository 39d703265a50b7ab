/*
 * The host's part of starting the app, which an Android device does: it starts the news portal
 * stand-in on a free loopback port, points the config address at it, launches the launcher
 * activity PSplash under Robolectric and prints what the main screen shows once PMain is open.
 * Run it with: mvn -q test-compile exec:exec
 */
package newsportal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper, as the device does, until done holds or 10 s have passed. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return true;
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Runs the main looper until the app's work in the background has ended and what it handed
     * back has run: the fetches on AsyncTask's pool, the image downloads and the analytics hits.
     * A test ends with it, so that none of its work reaches its screens or the log during the next
     * test. A task handed to a pool thread counts as active only once that thread takes it, so the
     * quiet has to hold for three rounds in a row.
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor fetches = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ThreadPoolExecutor downloads = ReflectionHelpers.getField(MyApp.state.imageLoader, "executor");
        int[] quiet = {0};
        if (!idleUntil(() -> (fetches.getActiveCount() + downloads.getActiveCount() + downloads.getQueue().size() == 0
                && shadowOf(Looper.getMainLooper()).isIdle() ? ++quiet[0] : (quiet[0] = 0)) == 3))
            throw new IllegalStateException("the app's work in the background did not end");
        ((ExecutorService) ReflectionHelpers.getField(MyApp.state.analytics, "executor")).submit(() -> null).get();
    }

    /** Launches PSplash as the launcher does and returns PMain once the splash has opened it. */
    public static PMain launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PSplash splash = Robolectric.buildActivity(PSplash.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        if (!idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null))
            throw new IllegalStateException("the splash screen opened nothing");
        return Robolectric.buildActivity(PMain.class, next[0]).setup().get();
    }

    /** The list of the main screen's first page, once its articles are in. */
    public static ListView firstPage(PMain main) throws InterruptedException {
        ListView list = main.mainPager.getChildAt(0).findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The text of each row of a list, as its adapter shows it; "|" for a row without text. */
    public static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(textId);
            rows.add(text == null ? "|" : text.getText().toString());
        }
        return rows;
    }

    /** The names of the tabs the top pager holds, in order. */
    public static List<String> tabs(ViewPager pager) {
        TreeMap<Integer, String> tabs = new TreeMap<Integer, String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View tab = pager.getChildAt(i);
            tabs.put((Integer) tab.getTag(), ((TextView) tab.findViewById(R.id.textView)).getText().toString());
        }
        return new ArrayList<String>(tabs.values());
    }

    @Test
    public void start() throws Exception {
        NewsPortal portal = NewsPortal.start(0);
        try {
            RequestCodes.newsUrl = portal.configUrl();
            System.out.println("News portal stand-in at " + portal.address());
            PMain main = launch();
            ListView firstPage = firstPage(main);
            System.out.println("Title:     " + main.titleView.getText());
            System.out.println("Tabs:      " + tabs(main.findViewById(R.id.viewpagerTop)));
            System.out.println("Headlines: ");
            for (String headline : rows(firstPage, R.id.textView1))
                System.out.println("  " + headline);
            System.out.println("Menu:      " + rows(main.findViewById(R.id.listViewMenu), R.id.textView));
        } finally {
            portal.stop();
        }
    }
}
