/*
 * Hides the splash image, removing it from layout, when the animation it is attached to ends;
 * start and repeat need no action. PMain attaches it to the scale part of the splash set.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class SplashAnimationListener implements Animation.AnimationListener{

	final PMain activity;
	final ImageView splashView;
	
	SplashAnimationListener(PMain activity, ImageView splashView){
		this.activity = activity;
		this.splashView = splashView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		splashView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
