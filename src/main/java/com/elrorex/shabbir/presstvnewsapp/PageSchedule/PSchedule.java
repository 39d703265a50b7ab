/*
 * Shows a broadcast schedule for today and the following days, one tab per day, and lets the user
 * pick a program and add it to the device calendar. onCreate builds a ScheduleAdapter for day
 * offset 0 and fills the tab labels. itemClick replaces the adapter with one for the tapped day
 * and slides a marker under that tab. Row taps reach setSelectedProgram, which stores the program
 * and dims or brightens the reminder button, and onRemindClick reads that stored program. If app
 * state is not loaded, onCreate hands over to the splash screen instead.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSchedule;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.SlideMenuActivity;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.ProgramEntry;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PSchedule extends SlideMenuActivity{

    private ScheduleAdapter adapter;
    private ListView listView;
    /**
     * Days after today that the list shows; 0 means today, and the marker animation starts from
     * this value.
     */
    private int dayOffset = 0;
    /**
     * Program picked by a row tap, or null; it is reset whenever the day changes.
     */
    private ProgramEntry selectedProgram = null;

    /**
     * Sets ta and ta1 to today's day of month, ta2 to ta8 to each following day, and tb1 to tb8 to
     * the matching short weekday names; each step adds 24 hours, so on the 30th of a 31-day month
     * the ta labels read 30, 31, 01, 02 and so on.
     */
    private void fillDayLabels()
    {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        Calendar cal = Calendar.getInstance();
        ((TextView)this.findViewById(R.id.ta)).setText(format.format(cal.getTime()));
        ((TextView)this.findViewById(R.id.ta1)).setText(format.format(cal.getTime()));
        cal.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.ta2)).setText(format.format(cal.getTime()));
        cal.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.ta3)).setText(format.format(cal.getTime()));
        cal.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.ta4)).setText(format.format(cal.getTime()));
        cal.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.ta5)).setText(format.format(cal.getTime()));
        cal.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.ta6)).setText(format.format(cal.getTime()));
        cal.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.ta7)).setText(format.format(cal.getTime()));
        cal.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.ta8)).setText(format.format(cal.getTime()));

        // A second calendar restarts at now for the weekday row; "EE" gives the short name in the
        // device's default locale.
        SimpleDateFormat format2 = new SimpleDateFormat("EE");
        Calendar cal2 = Calendar.getInstance();
        ((TextView)this.findViewById(R.id.tb1)).setText(format2.format(cal2.getTime()));
        cal2.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.tb2)).setText(format2.format(cal2.getTime()));
        cal2.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.tb3)).setText(format2.format(cal2.getTime()));
        cal2.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.tb4)).setText(format2.format(cal2.getTime()));
        cal2.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.tb5)).setText(format2.format(cal2.getTime()));
        cal2.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.tb6)).setText(format2.format(cal2.getTime()));
        cal2.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.tb7)).setText(format2.format(cal2.getTime()));
        cal2.add(Calendar.HOUR, 24);
        ((TextView)this.findViewById(R.id.tb8)).setText(format2.format(cal2.getTime()));
    }

    /**
     * The chosen section goes back through shared MyApp state, while the SECTION_SELECTED result
     * code tells the starting activity that a section was picked.
     */
    @Override
    public void selectSection(Category newSection)
    {
        // Remember the chosen section globally
        MyApp.state.selectedSection = newSection;
        // Close this activity...
        Intent result = new Intent();
        setResult(RequestCodes.SECTION_SELECTED, result);
        finish();
    }

    // Function that enables (or disables) the reminder button
    public void setSelectedProgram(ProgramEntry program)
    {
        // Only the look changes: the button stays clickable, and onRemindClick does nothing while
        // no program is selected.
        if (program == null) {
            this.findViewById(R.id.reminder).setAlpha(0.5f);
        } else {
            this.findViewById(R.id.reminder).setAlpha(1.0f);
        }

        selectedProgram = program;
    }

    // Called when a day tab is clicked
    public void itemClick(View view)
    {
        // The tab's tag is parsed as an integer and reduced by one, so tag "3" gives index 2, two
        // days after today.
        int index = Integer.valueOf((String)view.getTag());
        index--;

        // Positions are in eighths of the screen width, multiplied before dividing: with width
        // 1080, moving from offset 0 to 2 animates from 0 to 270 pixels. fillAfter keeps the
        // marker drawn at its end point without moving the view, so the next animation must start
        // from the old offset.
        int oldLeft = (MyApp.state.screenWidth * dayOffset) / 8;
        int newLeft = (MyApp.state.screenWidth * index) / 8;

        TranslateAnimation animation = new TranslateAnimation(oldLeft, newLeft, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);

        View circle = this.findViewById(R.id.movableCircle);
        circle.startAnimation(animation);

        // Updated only after oldLeft was computed from the previous tab.
        dayOffset = index;

        SimpleDateFormat format = new SimpleDateFormat("dd");
        Calendar cal = Calendar.getInstance();
        // The ta label shows the date of the selected day, e.g. offset 2 shows the day of month
        // two days ahead.
        cal.add(Calendar.HOUR, dayOffset * 24);
        ((TextView)this.findViewById(R.id.ta)).setText(format.format(cal.getTime()));

        // The new adapter rebinds the pull-to-refresh listener to itself and starts loading the
        // chosen day.
        adapter = new ScheduleAdapter(this, (ProgressBar)this.findViewById(R.id.progressBar1), (SwipeRefreshLayout)this.findViewById(R.id.swipe), dayOffset);
        listView.setAdapter(adapter);

        // Clears a selection that pointed into the previous day's list.
        setSelectedProgram(null);
    }

    // Back button
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Back closes the screen without setting a result, unlike selectSection.
     */
    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // This screen reads MyApp.state, so when loaded is false it restarts the splash screen in
        // a new, cleared task and closes itself.
        if (!MyApp.state.loaded) {
            // If we got here without the app being initialized, relaunch the splash screen
            Intent createIntent = new Intent(this, PSplash.class);
            createIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(createIntent);
            // Same order as the normal path: content view first, then super.onCreate.
            this.setContentView(R.layout.layout_pschedule);
            super.onCreate(savedInstanceState);
            finish();
        }
        else {
            // Normal app launch...
            this.setContentView(R.layout.layout_pschedule);
            super.onCreate(savedInstanceState);

            // The constructor already starts loading; on a cache hit it parses and notifies at
            // once.
            adapter = new ScheduleAdapter(this, (ProgressBar) this.findViewById(R.id.progressBar1),
                    (SwipeRefreshLayout) this.findViewById(R.id.swipe), dayOffset);

            listView = (ListView) this.findViewById(R.id.listView);
            listView.setAdapter(adapter);

            fillDayLabels();

            // Nothing is selected at start, so the reminder button opens dimmed.
            setSelectedProgram(null);

            // Report this screen to the tracker
            MyApp.state.analytics.track(AnalyticsEvent.pageSchedule);
        }
    }

    // Reminder button: adds the selected program to the calendar
    public void onRemindClick(View view)
    {
        // Taps with no program selected do nothing.
        if (selectedProgram != null) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            // Opens the calendar's insert-event screen prefilled with the program; the user
            // confirms there.
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, selectedProgram.title);
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);

            String programDescription = selectedProgram.description;
            intent.putExtra(CalendarContract.Events.DESCRIPTION, programDescription);
            // One hour in milliseconds, the same length the end time below uses.
            intent.putExtra(CalendarContract.Events.DURATION, 3600000);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "PressTV");

            // AirDate arrives as "/Date(<millis>)/"; stripping the wrapper leaves epoch
            // milliseconds, e.g. "/Date(1500000000000)/" becomes 1500000000000. Any other shape
            // makes Long.valueOf throw NumberFormatException.
            String airDateString = selectedProgram.airDate;
            airDateString = airDateString.replace("/Date(", "");
            airDateString = airDateString.replace(")/", "");

            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(Long.valueOf(airDateString));

            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time.getTimeInMillis());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time.getTimeInMillis()+3600000L);
            startActivity(intent);
        }
    }
}
