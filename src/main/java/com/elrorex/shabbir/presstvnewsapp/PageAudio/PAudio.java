/*
 * Audio page that drives the shared MyApp.state.audioPlayer. Play and stop images swap visibility
 * so only the action that fits the player's state is offered. onCreate uses the same loaded-state
 * guard as the other pages and syncs the images with isActive. The click handlers update the
 * images first and then start or stop the stream at MyApp.state.audio.
 */
package com.elrorex.shabbir.presstvnewsapp.PageAudio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.SlideMenuActivity;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;

public class PAudio extends SlideMenuActivity {
    protected void onCreate(Bundle savedInstanceState) {

        if( !MyApp.state.loaded )
        {
            Intent intent = new Intent(PAudio.this, PSplash.class );
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity( intent );

            // setContentView comes before super.onCreate because the base class looks up the menu
            // and header views by id.
            setContentView(R.layout.layout_page_audio);

            super.onCreate(savedInstanceState);

            finish();
        }
        else {

            setContentView(R.layout.layout_page_audio);

            super.onCreate(savedInstanceState);

            // The player is shared, not owned by this page, so audio can still be playing when the
            // page is reopened; the images are set from the player's real state rather than
            // assumed stopped.
            if (MyApp.state.audioPlayer.isActive()) {
                findViewById(R.id.imageViewPlay).setVisibility(View.GONE);
                findViewById(R.id.imageViewStop).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.imageViewStop).setVisibility(View.GONE);
                findViewById(R.id.imageViewPlay).setVisibility(View.VISIBLE);
            }

            MyApp.state.analytics.track(AnalyticsEvent.pageAudio);
        }
    }

    @Override
    public void selectSection(Category section) {
        // The chosen section travels through shared state; the result code only tells the caller
        // to act on it.
        MyApp.state.selectedSection = section;
        Intent intent = new Intent();
        setResult(RequestCodes.SECTION_SELECTED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows stop and then starts streaming audio on the shared player.
     */
    public void onClickPlay(View view) {
        findViewById(R.id.imageViewPlay).setVisibility(View.GONE);
        findViewById(R.id.imageViewStop).setVisibility(View.VISIBLE);

        MyApp.state.audioPlayer.play(MyApp.state.audio);
    }

    public void onClickStop(View view) {
        findViewById(R.id.imageViewStop).setVisibility(View.GONE);
        findViewById(R.id.imageViewPlay).setVisibility(View.VISIBLE);

        // Stopping goes through the same shared player, so it also ends playback that an earlier
        // instance of this page started.
        MyApp.state.audioPlayer.stop();
    }
}
