/*
 * Loads one day's programs and feeds them to the schedule ListView. The constructor wires
 * pull-to-refresh and calls fetchPrograms, which builds the day's URL and either parses a cached
 * copy at once or starts a ScheduleLoadTask; that task caches its download and calls parsePrograms
 * on the UI thread. parsePrograms rebuilds programs, which getCount, getView and ItemClickListener
 * index. The progress bar's visibility doubles as the loading flag that ScheduleRefreshListener
 * checks.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSchedule;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.ProgramEntry;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleAdapter extends BaseAdapter {

    /**
     * ProgramEntry objects in server order, cleared and refilled on every parse.
     */
    public Vector programs = new Vector();
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    PSchedule schedule;
    /**
     * Fixed at construction; a different day needs a new adapter.
     */
    private int dayOffset;

    public ScheduleAdapter(PSchedule schedule, ProgressBar progress_notice, SwipeRefreshLayout swipe_refresh_layout, int dayOffset) {
        super();
        this.schedule = schedule;
        this.refreshLayout = swipe_refresh_layout;
        this.progressBar = progress_notice;
        this.dayOffset = dayOffset;
        // Hidden here and shown again by fetchPrograms.
        progress_notice.setVisibility(ProgressBar.GONE);
        swipe_refresh_layout.setOnRefreshListener(new ScheduleRefreshListener(this));
        fetchPrograms(false);
    }

    /**
     * forceReload skips the cache read only; a successful download still overwrites the cache
     * entry.
     */
    void fetchPrograms(Boolean forceReload)
    {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        Calendar cal = Calendar.getInstance();
        // E.g. dayOffset 2 on a Tuesday requests Thursday's date.
        cal.add(Calendar.HOUR, dayOffset * 24);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = format.format(cal.getTime());
        // The date is yyyy-MM-dd, in Latin digits whatever the device's locale, and replaces {0}.
        // The full URL is also the cache key.
        String url = MyApp.state.schedule.replace("{0}", today);

        String data = null;
        // A null from the cache sends the request to the network.
        if (!forceReload)
            data = MyApp.state.cache.get(url, RequestCodes.scheduleCacheSeconds);

        if (data == null) {
            // The thread pool lets the download run alongside other AsyncTasks instead of queuing
            // on the serial executor.
            new ScheduleLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        } else {
            parsePrograms(data);
        }
    }

    void parsePrograms(String data)
    {
        try {
            // Indicators stop first, so they also stop when data is null or fails to parse.
            progressBar.setVisibility(ProgressBar.GONE);
            refreshLayout.setRefreshing(false);
            programs.clear();
            // Null means the download failed; the list is shown empty.
            if (data == null) {
                notifyDataSetChanged();
            } else {
                JSONArray json = new JSONArray(data);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject entryJson = json.getJSONObject(i);
                    // Each entry needs all five keys; a missing one throws and ends the loop.
                    String title = entryJson.getString("Prog");
                    String description = entryJson.getString("Description");
                    String airDate = entryJson.getString("AirDate");
                    String type = entryJson.getString("Type");
                    String hour = entryJson.getString("Hour");
                    ProgramEntry p = new ProgramEntry(title, description, airDate, type, hour);
                    programs.add(p);
                }
                this.notifyDataSetChanged();
            }
        } catch(Exception e) {
            // Malformed data ends the list at the entries read so far
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a new view is inflated and given a holder tag and click listener; recycled views
        // keep all three.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_pschedule_item, null);
            ScheduleItemHolder holder = new ScheduleItemHolder(this);
            holder.icon = (ImageView)view.findViewById(R.id.imageView);
            holder.titleView = (TextView)view.findViewById(R.id.textView1);
            holder.descriptionView = (TextView)view.findViewById(R.id.textView2);
            view.setTag(holder);
            view.setOnClickListener(new ItemClickListener(this));
        }

        try {
            ScheduleItemHolder holder = (ScheduleItemHolder)view.getTag();
            // Refreshed on every bind so a tap on a recycled row selects the program it now shows.
            holder.position = index;

            // Type "Live" gets the live icon; any other value gets the recorded icon.
            if (((ProgramEntry)programs.get(index)).type.equals("Live")) {
                holder.icon.setImageResource(R.drawable.live_prg);
            } else {
                holder.icon.setImageResource(R.drawable.recorded_prg);
            }

            holder.titleView.setText(((ProgramEntry)programs.get(index)).title);
            // The second line shows the air hour, not the description.
            holder.descriptionView.setText(((ProgramEntry)programs.get(index)).hour);
        } catch(Exception e) {
            // A layout error has occurred...
        }

        return view;
    }

}
