/*
 * Main screen: a tab strip and a content pager, both driven by MyApp.state.currentCategory, with
 * one news list per leaf, plus a slide menu whose sections either rebuild the pages or open other
 * activities. If the shared state is not loaded yet, creation forwards the intent extras to the
 * splash activity and closes. Otherwise it wires the pagers, reports any push token, handles a
 * notification launch or plays the splash animation. The two pagers stay in step through crossed
 * listeners that share MyApp.state.selectedTab, and REQUEST_GENERAL returns apply any pending
 * section.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.PageAbout.PAbout;
import com.elrorex.shabbir.presstvnewsapp.PageAudio.PAudio;
import com.elrorex.shabbir.presstvnewsapp.PageBreaking.PBreaking;
import com.elrorex.shabbir.presstvnewsapp.PageNews.PNews;
import com.elrorex.shabbir.presstvnewsapp.PageSchedule.PSchedule;
import com.elrorex.shabbir.presstvnewsapp.PageSplash.PSplash;
import com.elrorex.shabbir.presstvnewsapp.PageUReport.MediaSendActivity;
import com.elrorex.shabbir.presstvnewsapp.PageUReport.RecorderActivity;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.SlideMenuActivity;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.model.NewsItem;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Calendar;
import java.util.Map;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class PMain extends SlideMenuActivity{
	
	private MainPagerAdapter mainAdapter;
	private TopMenuPagerAdapter topTabAdapter;
	public ViewPager mainPager;
	ViewPager topPager;
	/**
	 * -1 means no article; a notification launch sets it to the news id from the intent.
	 */
	public int selectedArticleId = -1;
	private RelativeLayout searchView;
	private EditText searchText;

	/**
	 * Highlights the tab whose tag equals MyApp.state.selectedTab with white text and a visible
	 * underline, and greys the rest. It walks only the strip's current child views and reads each
	 * view's Integer tag as its tab index, so every tab view must carry one.
	 */
	final void updateTabColors() {
		
		for(int i = 0; i < topPager.getChildCount(); i++){
			View vi = topPager.getChildAt(i);
			int index = (Integer)vi.getTag();
			if(MyApp.state.selectedTab == index){
				((TextView)vi.findViewById(R.id.textView)).setTextColor(this.getResources().getColor(R.color.white));
				vi.findViewById(R.id.underLine).setVisibility(View.VISIBLE);
			}else{
				((TextView)vi.findViewById(R.id.textView)).setTextColor(this.getResources().getColor(R.color.top_menu_text));
				vi.findViewById(R.id.underLine).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The capture screen answers with a video, photo or retake code. Video and photo open the
		// send screen with MediaSendActivity.isVideo set, retake reopens the recorder, and cancel
		// stops. Each step starts with REQUEST_MEDIA, so the next answer lands here again.
		if(requestCode == RequestCodes.REQUEST_MEDIA){
			if (resultCode == RequestCodes.RESULT_VIDEO) {
				MediaSendActivity.isVideo = true;
				Intent intent = new Intent(this, MediaSendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, RequestCodes.REQUEST_MEDIA);
			} else if (resultCode == RequestCodes.RESULT_PHOTO) {
				MediaSendActivity.isVideo = false;
				Intent intent = new Intent(this, MediaSendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, RequestCodes.REQUEST_MEDIA);
			} else if (resultCode == RESULT_CANCELED) {				
			} else if (resultCode == RequestCodes.RESULT_RETAKE) {
				Intent intent = new Intent(this, RecorderActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, RequestCodes.REQUEST_MEDIA);
			} 
		}else if(requestCode == RequestCodes.REQUEST_GENERAL){
			// On return from a REQUEST_GENERAL page, a section picked there through
			// MyApp.state.selectedSection is applied once, then cleared.
			closeMenuIfOpen();
			if(MyApp.state.selectedSection != null){
				selectSection(MyApp.state.selectedSection);
				MyApp.state.selectedSection = null;
			}
		}
	}
	
	/**
	 * Time of the last Back that showed the exit hint; onCreate backdates it by 10 s, so the first
	 * Back always falls outside the window.
	 */
	private Calendar lastBackPress = Calendar.getInstance();
	@Override
	public void onBackPressed() 
    {
		// Back unwinds in order: the open menu, then the visible search bar, then search results
		// (back to the root category), and only then the exit check.
		if(menuOpen)
		{
			closeMenuIfOpen();
		}
		else if(searchView.getVisibility() == View.VISIBLE){
			searchView.setVisibility(View.GONE);
		}else if(MyApp.state.currentCategory == MyApp.state.searchNode){
			selectSection(MyApp.state.root);
		}else {
			// Exit needs two presses within 5 s. With presses at 0 s and 3 s, 3000 ms is not over
			// 5000, so the app exits; with presses at 0 s and 6 s, the hint shows twice.
			if(Calendar.getInstance().getTimeInMillis() - lastBackPress.getTimeInMillis()> 5000){
				Toast.makeText(this, "Press back again to Exit.", Toast.LENGTH_LONG).show();
				lastBackPress = Calendar.getInstance();
			}else 
				super.onBackPressed();
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cold start without loaded state hands off to the splash screen in a fresh task with the
		// same extras, such as a notification's id and secid, then finishes this instance.
		if(!MyApp.state.loaded){
			Intent intent = new Intent(this, PSplash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			if(this.getIntent() != null && this.getIntent().getExtras() != null)
				intent.putExtras(this.getIntent().getExtras());
			
			startActivity(intent);
			setContentView(R.layout.layout_pmain);
			super.onCreate(savedInstanceState);
			this.finish();
		}else{
			setContentView(R.layout.layout_pmain);
			super.onCreate(savedInstanceState);
			
			lastBackPress.setTimeInMillis(lastBackPress.getTimeInMillis() - 10000);
			mainAdapter = new MainPagerAdapter(this);
			topTabAdapter = new TopMenuPagerAdapter(this);
			searchView = ((RelativeLayout)findViewById(R.id.searchView));
			searchView.setVisibility(View.GONE);
			topPager = (ViewPager)this.findViewById(R.id.viewpagerTop); 
			mainPager = (ViewPager)this.findViewById(R.id.viewpagerMain);
			searchText = (EditText)findViewById(R.id.searchText);
			topPager.setAdapter(topTabAdapter);
			mainPager.setAdapter(mainAdapter);
			
			// The listeners are crossed: the main pager's listener moves the strip and the strip's
			// listener moves the main pager, so a swipe in either keeps both on one index.
			mainPager.addOnPageChangeListener(new TopPageListener(this));
			topPager.addOnPageChangeListener(new MainPageListener(this));
			titleView.setText(MyApp.state.currentCategory.title);
			
			// Only with a token, report it in the background, e.g. token abc gives
			// <deviceToken>?token=abc&device=android&app=presstv; the reply is not used here.
			if (MyApp.state.gcmId.length() != 0) {
				String backgroundString = MyApp.state.deviceToken + "?token="
						+ MyApp.state.gcmId + "&device=android&app=presstv";
				TokenFetchTask backgroundTask = new TokenFetchTask(this);
				backgroundTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
								backgroundString, });
			}
			this.selectedArticleId = -1;
			// Launched from a notification, it opens the section named by the secid extra and
			// keeps the article id. Both extras must parse as integers, or valueOf throws.
			if (this.getIntent().getBooleanExtra("notification", false)) {
				MyApp.state.analytics.track(AnalyticsEvent.notificationClick);
				String newsId = this.getIntent().getExtras().getString("id");
				String secId = this.getIntent().getExtras().getString("secid");
				Category cat = MyApp.state.root.findById(Integer
						.valueOf(secId));
				int index = -1;
				if (cat != null) {
					this.selectSection(cat);
					this.selectedArticleId = Integer.valueOf(newsId);
					// It looks for a leaf of that section whose id equals secid and moves the
					// pager there; if none matches, index stays -1 and the tab chosen by
					// selectSection remains.
					for (int i = 0; i < cat.leaves.size(); i++) {
						if (((Category) cat.leaves.get(i)).id == Integer
								.valueOf(secId)) {
							index = i;
							break;
						}
					}
					if (index >= 0) {
						mainPager.setCurrentItem(index);
					}
				}
				// Notification launches skip the splash animation and hide the splash image at
				// once.
				findViewById(R.id.splash).setVisibility(View.GONE);
			}else
				showSplashAnimation();
		}
	}
	
	/**
	 * Switches to the search node at its first tab, rebuilds both pagers and hides the keyboard,
	 * then starts the query on the list in the main pager's first child view.
	 */
	public void onSearchIconClick(View v){
		String searchString = this.searchText.getText().toString();
		searchView.setVisibility(View.GONE);
		
		MyApp.state.currentCategory = MyApp.state.searchNode; 
		MyApp.state.selectedTab = 0;
		this.rebuildPages();
		
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        
        ((NewsListAdapter)((ListView)mainPager.getChildAt(0).findViewById(R.id.listView)).getAdapter()).loadSearch(searchString);
		
	}
	
	/**
	 * Shrinks the splash to a quarter around its top-left corner, fades it, and slides it left by
	 * half the screen height and up by the full height; with y = 1920 that is 960 and 1920 pixels.
	 * The set's 1000 ms duration overrides the children's 1500 ms.
	 */
	private void showSplashAnimation(){
		final ImageView splashView = (ImageView)findViewById(R.id.splash);
		splashView.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(false);
		int actualTime = 1500;
		ScaleAnimation scale = new ScaleAnimation(1, 0.25f, 1, 0.25f, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		float y = MyApp.state.screenHeight;
		TranslateAnimation moveDown = new TranslateAnimation(0f, -y/2f, 0f, -y);
		
		alpha.setDuration(actualTime - 500);
		scale.setDuration(actualTime);
		moveDown.setDuration(actualTime);
		
		scale.setAnimationListener(new SplashAnimationListener(this, splashView));
		
		set.addAnimation(scale);
		set.addAnimation(alpha);
		set.addAnimation(moveDown);
		set.setDuration(actualTime - 500);
		
		splashView.startAnimation(set);
	}

	/**
	 * Fresh adapters make both pagers re-read the current category's leaves; call this after
	 * changing MyApp.state.currentCategory and before setting a current item.
	 */
	private void rebuildPages(){
		this.titleView.setText(MyApp.state.currentCategory.title);
		mainAdapter = new MainPagerAdapter(this);
		topTabAdapter = new TopMenuPagerAdapter(this);
		topPager.setAdapter(topTabAdapter);
		mainPager.setAdapter(mainAdapter);
	}
	
	@Override
	public void selectSection(Category section) {
		this.closeMenuIfOpen();
		if(searchView.getVisibility() == View.VISIBLE){
			searchView.setVisibility(View.GONE);
		}
		if (section.action == null) {
			// A leaf is one page: show the pages of the category that holds it, at its own page.
			Category holder = section.leaves.size() == 0 && section.parent != null ? section.parent : section;
			MyApp.state.currentCategory = holder;
			// indexOf gives -1 when the section is its own holder, so the tab clamps to 0 and a
			// category with three leaves opens at its first leaf.
			MyApp.state.selectedTab = Math.max(0, holder.leaves.indexOf(section));
			this.rebuildPages();
			mainPager.setCurrentItem(MyApp.state.selectedTab);
		} else if (section.action.equals("streamaudio")) {
			// REQUEST_GENERAL makes onActivityResult close the menu and apply any selectedSection
			// on return.
			Intent intent = new Intent(this, PAudio.class);
			intent.putExtra("VideoAddress", MyApp.state.live);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);				
			this.startActivityForResult(intent, RequestCodes.REQUEST_GENERAL);						
		}else if(section.action.equals("about")){
			Intent intent = new Intent(this, PAbout.class);						
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, RequestCodes.REQUEST_GENERAL);
		}else if(section.action.equals("breakingnews")){
			Intent intent = new Intent(this, PBreaking.class);						
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, RequestCodes.REQUEST_GENERAL);
		}else if(section.action.equals("feedback")){
			// Feedback composes an email to MyApp.state.email through a chooser and starts it with
			// REQUEST_GENERAL, like the activity pages.
			final Intent emailIntent = new Intent(
        		android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { MyApp.state.email });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Email from PressTV User");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					"Type Your Message Here");
			this.startActivityForResult(Intent.createChooser(emailIntent, "Send Email..."), RequestCodes.REQUEST_GENERAL);
		}else if(section.action.equals("search")){
			// Search only reveals the bar and keyboard; the query runs from onSearchIconClick.
			searchView.setVisibility(View.VISIBLE);
			
			searchText.requestFocus();
			((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchText, 0);
		}else if(section.action.equals("schedule")){
			Intent intent = new Intent(this, PSchedule.class);						
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, RequestCodes.REQUEST_GENERAL);
		}else if(section.action.equals("ureport")){
			// The recorder opens only on Honeycomb or later; on older systems the item does
			// nothing.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				Intent intent = new Intent(this, RecorderActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, RequestCodes.REQUEST_MEDIA);
			}
		}else if(section.action.equals("favorite")){
			// Favourites are rebuilt from the Setting preferences into the shared news list. Each
			// key starting with id- names a saved article whose fields sit under keys with the
			// same suffix, so id-42 pairs with title-42, body-42 and so on.
			MyApp.state.newsItems.clear();
			MyApp.state.newsItemIndex = 0;
			
			SharedPreferences settings=this.getSharedPreferences("Setting", Context.MODE_PRIVATE);
			
			for (Map.Entry<String, ?> singleitem : settings.getAll().entrySet()) {
				String key = singleitem.getKey();

				if(key.substring(0, 3).equals("id-")){
					// The suffix after id- must parse as an integer to become the NewsItem id.
					String id = key.substring(3);
					String title = settings.getString("title-" + id, "");
					String body = settings.getString("body-" + id, "");
					String pubDate = settings.getString("pubDate-" + id, "");
					String image = settings.getString("image-" + id, "");
					String video = settings.getString("video-" + id, "");
					String link = settings.getString("url-" + id, "");
					Boolean rtl = settings.getBoolean("rtl-" + id, false);
					NewsItem item = new NewsItem(Integer.valueOf(id), title, body, pubDate, image, video, link, rtl);
					MyApp.state.newsItems.add(item);
				}
			}
			// If none are saved, only a toast shows; otherwise the news page opens on the list
			// from index 0.
			if(MyApp.state.newsItems.size() <= 0)
				Toast.makeText(this, "No Favorite", Toast.LENGTH_LONG).show();
			else{
				Intent intent = new Intent(this, PNews.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, RequestCodes.REQUEST_GENERAL);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Shows the Play Services error dialog only while the shared flag is set, and clears the
		// flag first. Any exception is swallowed so the page still starts.
		try {
			if (MyApp.state.playServicesResult != ConnectionResult.SUCCESS
					&& MyApp.state.showPlayServicesError) {
				MyApp.state.showPlayServicesError = false;
				GooglePlayServicesUtil.getErrorDialog(MyApp.state.playServicesResult, this,
						0).show();
			}
		} catch (Exception exc) {
		}

	}
}
