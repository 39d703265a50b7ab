/*
 * Finishes a menu slide started by SlideMenuActivity.pressClick. When the translate animation
 * ends, it moves the menu view's real layout margins to the resting place for the menuOpen flag,
 * which pressClick has already toggled. The animation does not fill after, so without this the
 * view would snap back to where it began.
 */
package com.elrorex.shabbir.presstvnewsapp;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Keeps the menu at its final position once the slide animation ends.
 */

class MenuAnimationListener implements Animation.AnimationListener {
    final SlideMenuActivity activity;

    MenuAnimationListener(SlideMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuView.clearAnimation();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.menuView.getLayoutParams();
        // Open rests at left margin 0 just below the header; closed rests at minus its own width,
        // so a 300 px menu sits at -300, off the left edge.
        if (activity.menuOpen)
            params.setMargins(0, activity.headerView.getHeight(), 0, 0);
        else
            params.setMargins(-activity.menuView.getWidth(), activity.headerView.getHeight(), 0, 0);
        activity.menuView.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
