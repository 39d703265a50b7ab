/*
 * List adapter for breaking news. The constructor wires the swipe listener and starts the first
 * load. loadItems either parses a cached response at once or runs BreakingLoadTask, which calls
 * parseItems back on the UI thread. parseItems rebuilds items from the JSON and refreshes the
 * list, and getView binds title and date through a BreakingViewHolder kept in each row's tag. The
 * progress bar's visibility doubles as the in-progress flag that BreakingRefreshListener reads.
 */
package com.elrorex.shabbir.presstvnewsapp.PageBreaking;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.BreakingItem;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows come from breakingNews, are cached for detailCacheSeconds, and are refreshed by swiping.
 */
public class BreakingAdapter extends BaseAdapter {
    /**
     * Holds BreakingItem objects; emptied and refilled on every parseItems call.
     */
    public Vector items = new Vector();
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    private PBreaking activity;


    public BreakingAdapter(PBreaking activity, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.progressBar = progressBar;
        // Hidden first, then shown again by loadItems, so a cache hit flashes it only briefly
        // before parseItems hides it.
        this.progressBar.setVisibility(View.GONE);
        this.refreshLayout.setOnRefreshListener(new BreakingRefreshListener(this));
        loadItems(false);
    }

    /**
     * With reload true the cache is skipped and a fetch always starts; with false, a copy younger
     * than detailCacheSeconds is used instead.
     */
    void loadItems(Boolean reload) {
        // Visible means a load is in progress; BreakingRefreshListener ignores swipes while it is
        // showing.
        this.progressBar.setVisibility(View.VISIBLE);

        String address = MyApp.state.breakingNews;
        String html = reload ?
                null : MyApp.state.cache.get(address, RequestCodes.detailCacheSeconds);
        if (html == null)
            new BreakingLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{address});
        else
            parseItems(html);
    }

    /**
     * Runs on the UI thread, directly from loadItems on a cache hit or from BreakingLoadTask after
     * a fetch. A null html, meaning a failed fetch, leaves an empty list and still stops both
     * spinners.
     */
    void parseItems(String html) {
        try {
            this.progressBar.setVisibility(View.GONE);
            this.refreshLayout.setRefreshing(false);

            // Clearing first means a failed or partial parse never mixes stale rows with new ones.
            items.clear();

            if (html == null) {
                this.notifyDataSetChanged();
            } else {
                JSONObject root = new JSONObject(html);
                // Expected shape: {"responseData":{"results":[{"id":..,"context":..,"date":..},
                // ...]}}; a missing key jumps to the catch, leaving items empty.
                JSONArray data = root.getJSONObject(
                        "responseData").getJSONArray("results");

                int n = data.length();
                // If an entry fails to parse, the loop stops there and the catch shows the entries
                // read so far.
                for (int i = 0; i < n; i++) {
                    JSONObject obj = data.getJSONObject(i);

                    String id = obj.getString("id");
                    // The row title comes from the "context" key.
                    String title = obj.getString("context");
                    String date = obj.getString("date");
                    BreakingItem item = new BreakingItem(id, title, date);
                    this.items.add(item);
                }

                this.notifyDataSetChanged();
            }
        } catch (Exception e) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // Rows are inflated only when no recycled view is passed in; otherwise the existing holder
        // is reused.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            itemView = inflater.inflate(R.layout.layout_breaking_item, null);

            BreakingViewHolder viewHolder = new BreakingViewHolder(this);
            viewHolder.titleText = (TextView) itemView.findViewById(R.id.textView1);
            viewHolder.dateText = (TextView) itemView.findViewById(R.id.textView2);
            itemView.setTag(viewHolder);
        }

        // Any binding error, such as a position past the end of items, is swallowed, and a
        // recycled row keeps its previous text.
        try {
            BreakingViewHolder viewHolder = (BreakingViewHolder) itemView.getTag();
            viewHolder.position = position;
            viewHolder.titleText.setText(((BreakingItem) items.get(position)).title);
            viewHolder.dateText.setText(((BreakingItem) items.get(position)).date);
        } catch (Exception e) {
        }

        return itemView;
    }
}
