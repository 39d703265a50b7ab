/*
 * Abstract base for pages with a header and a menu that slides in from the left beneath it.
 * Subclasses must call setContentView before onCreate, since it looks up the title, header, menu
 * and menu list views by id. pressClick sets the margins to the slide's start position, runs a 300
 * ms translate, flips menuOpen first, and leaves the final margins to MenuAnimationListener.
 */
package com.elrorex.shabbir.presstvnewsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.PageLive.PLive;
import com.elrorex.shabbir.presstvnewsapp.PageMain.MenuAdapter;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

public abstract class SlideMenuActivity extends Activity {
    public TextView titleView;
    RelativeLayout menuView;
    RelativeLayout headerView;
    /**
     * True while the menu is shown, or while it is sliding in.
     */
    public Boolean menuOpen = false;
    private MenuAdapter menuAdapter;

    public void closeMenuIfOpen() {
        if (menuOpen) {
            // Going through the click path keeps the animation and the flag toggle in step with a
            // user tap.
            menuClick(null);
        }
    }

    public abstract void selectSection(Category section);


    public void liveClick( View view )
    {
        MyApp.state.analytics.track(AnalyticsEvent.pageLive);

        // Opens the live page with MyApp.state.live in the "VideoAddress" extra and no transition
        // animation.
        Intent intent = new Intent(SlideMenuActivity.this, PLive.class);
        intent.putExtra("VideoAddress", MyApp.state.live );
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void menuClick(View view) {
        pressClick(view);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        menuView = (RelativeLayout) findViewById(R.id.menuView);
        headerView = (RelativeLayout) findViewById(R.id.header);

        menuAdapter = new MenuAdapter(this);
        ((ListView) findViewById(R.id.listViewMenu)).setAdapter(menuAdapter);

        menuAdapter.reload();
    }

    public void pressClick(View view) {
        // Rebuilt on each slide so the rows show the current favourite count.
        menuAdapter.reload();
        menuView.clearAnimation();

        // adjust position.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuView.getLayoutParams();
        // The start position matches the state before the toggle: open starts at 0, and closed
        // starts at minus the menu width, hidden off the left edge.
        if (menuOpen)
            params.setMargins(0, headerView.getHeight(), 0, 0);
        else
            params.setMargins(-menuView.getWidth(), headerView.getHeight(), 0, 0);
        menuView.setLayoutParams(params);

        TranslateAnimation animation;
        // For a 250 px menu, opening moves it +250 from -250 so it ends at 0; closing moves it
        // -250 from 0.
        if (menuOpen)
            animation = new TranslateAnimation(0, -menuView.getWidth(), 0, 0);
        else
            animation = new TranslateAnimation(0, menuView.getWidth(), 0, 0);
        animation.setDuration(300);
        // No fill-after, because the listener moves the real margins instead; a view animation
        // alone would not move the area that receives touches.
        animation.setFillAfter(false);
        animation.setAnimationListener(new MenuAnimationListener(this));
        // Toggled before the animation starts so that MenuAnimationListener reads the new state
        // when choosing the final margins.
        menuOpen = !menuOpen;
        menuView.startAnimation(animation);
    }
}
