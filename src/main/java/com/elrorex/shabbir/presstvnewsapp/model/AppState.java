package com.elrorex.shabbir.presstvnewsapp.model;

import android.content.Context;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.util.AnalyticsEvent;
import com.elrorex.shabbir.presstvnewsapp.util.AudioPlayer;
import com.elrorex.shabbir.presstvnewsapp.util.ImageLoader;
import com.elrorex.shabbir.presstvnewsapp.util.MemoryCache;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared application state: menu tree, caches, loaders and the URLs read from the config JSON.
 */
public class AppState {
    public ImageLoader imageLoader = new ImageLoader();
    public AudioPlayer audioPlayer = null;
    public AnalyticsEvent analytics = null;
    /**
     * Menu root with id -1 and never visible. leftmost, currentCategory and searchNode point at it until
     * loadConfig succeeds.
     */
    public Category root = new Category(-1, "root", null, null, false);
    public MemoryCache cache = new MemoryCache();
    public Category current = null;
    public int menuIndex = 0;
    public int favoriteCount = 0;
    public int bufferSize = 1024;
    public float density = 160.0f;
    public boolean loaded = false;
    public String query = "";
    public boolean firstLaunch = true;
    public Vector history = new Vector();
    public int selectedTab = 0;
    public Category leftmost = root;
    public GoogleCloudMessaging gcm;
    public int resultCount;
    public Category currentCategory = root;
    public Category searchNode = root;
    public int screenWidth;
    public int screenHeight;
    public String gcmId = "";
    public int playServicesResult = 0;
    public boolean showPlayServicesError = true;
    /**
     * Set by a page that a menu pick closes; PMain shows it on return.
     */
    public Category selectedSection;
    /**
     * The items handed to PNews and the one it opens at.
     */
    public Vector newsItems = new Vector();
    public int newsItemIndex;

    public String live;
    public String audio;
    public String about;
    public String breakingNews;
    public String imagePrefix;
    public String videoPrefix;
    public String email;
    public String sectionLink;
    public String schedule;
    public String uReport;
    public String search;
    public String deviceToken;
    public String commentUrl;
    public String commentTemplate;
    public String shareUrl;


    public AppState(Context context) {
        root.visible = false;

        analytics = new AnalyticsEvent(context);


        // The comment widget markup keeps the literal token {replace_by_news_id} inside extid;
        // this constructor does no substitution.
        commentTemplate = "";

        commentTemplate += "            <div id='comment' class='row'>";
        commentTemplate += "        <div class='col-md-24 col-xs-24'>";
        commentTemplate += "        <div id='hypercomments_widget'></div>";
        commentTemplate += "        </div>";
        commentTemplate += "        </div>";
        commentTemplate += "        <script type='text/javascript'>";
        commentTemplate += "        var extid = 'ptvdefaultdetail{replace_by_news_id}';";
        commentTemplate += "        _hcwp = window._hcwp || [];";
        commentTemplate += "        _hcwp.push({ widget: 'Stream', widget_id: YOUR_WIDGET_ID, xid: extid, hc_disable: 1, quote_disable: 1, social: 'google, facebook, twitter, openid', comments_level: 2 });";
        commentTemplate += "    (function () {";
        // The HC_LOAD_INIT guard makes the widget script load only once per page, even if the
        // markup is inserted twice.
        commentTemplate += "    if ('HC_LOAD_INIT' in window) return;";
        commentTemplate += "    HC_LOAD_INIT = true;";
        commentTemplate += "    var lang = (navigator.language || navigator.systemLanguage || navigator.userLanguage || 'en').substr(0, 2).toLowerCase();";
        commentTemplate += "    var hcc = document.createElement('script'); hcc.type = 'text/javascript'; hcc.async = true;";
        commentTemplate += "    hcc.src = ('https:' == document.location.protocol ? 'https' : 'http') + '://w.hypercomments.com/widget/hc/YOUR_WIDGET_ID/' + lang + '/widget.js';";
        commentTemplate += "    var s = document.getElementsByTagName('script')[0];";
        commentTemplate += "    s.parentNode.insertBefore(hcc, s.nextSibling);";
        commentTemplate += "})();";
        commentTemplate += "</script>";
    }

    /**
     * Walks the tree depth first and sets depth to the parent's depth plus one, so top-level
     * sections get 1. A child with no children and no action is a leaf. Every other child is a
     * branch, including childless fixed entries such as About. The lists are only appended to.
     */
    private void indexCategory(Category category)
    {
        for (int i = 0; i < category.children.size(); i++) {
            Category child = (Category) category.children.elementAt(i);
            child.depth = category.depth + 1;
            if (child.children.size() == 0 && child.action == null)
                category.leaves.add(child);
            else
                category.branches.add(child);
            indexCategory(child);
        }
    }

    /**
     * Builds one category from a section object and recurses into its sections. name is required.
     * A missing id becomes -1, and a missing rtl is inherited from the parent. The id must be
     * numeric: Integer.valueOf throws NumberFormatException, which the JSONException handler in
     * loadConfig does not catch. action is always null here, so sections without sub-sections become
     * leaves.
     */
    public void parseCategory(Category parent_category, JSONObject json) throws JSONException {
        String id = json.has("id") ? json.getString("id") : "-1";
        String text = json.getString("name");
        String link_section = json.has("sectionlink") ? json.getString("sectionlink") : null;
        Boolean rtl = json.has("rtl") ? Boolean.valueOf(json.getBoolean("rtl")) : parent_category.rtl;
        Category category = new Category(Integer.valueOf(id), text, null, link_section, rtl);
        parent_category.addChild(category);
        if (json.has("sections")) {
            JSONArray sections = json.getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                parseCategory(category, section);
            }
        }
    }

    /**
     * Parses the config JSON and rebuilds the menu. Any JSONException returns false and leaves
     * loaded unchanged. Fields read before the failing key keep their new values, and the tree may
     * be half built.
     */
    public boolean loadConfig(int bufferSize, String data)
    {
        this.bufferSize = bufferSize;
        audioPlayer = new AudioPlayer(MyApp.getContext());

        favoriteCount = MyApp.getContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("favorite-counter", 0);
        try {
            JSONObject json = new JSONObject(data);

            // These writes go through MyApp.state, not this, so this instance is filled only when
            // it is that object.
            MyApp.state.live = json.getString("live");
            MyApp.state.audio = json.getString("audio");
            MyApp.state.about = json.getString("about");
            MyApp.state.breakingNews = json.getString("breakingnews");
            MyApp.state.imagePrefix = json.getString("imageprefix");
            MyApp.state.videoPrefix = json.getString("videoprefix");
            MyApp.state.email = json.getString("email");
            MyApp.state.sectionLink = json.getString("sectionlink");
            MyApp.state.schedule = json.getString("schedule");
            MyApp.state.uReport = json.getString("ureport");
            MyApp.state.search = json.getString("search");
            MyApp.state.deviceToken = json.getString("devicetoken");
            MyApp.state.commentUrl = json.getString("commenturl");
            MyApp.state.shareUrl = json.getString("shareurl");

            // Cleared because parseCategory and indexCategory only append; without this, a second
            // call would duplicate the menu.
            root.children.clear();
            root.leaves.clear();
            root.branches.clear();
            JSONArray sections = json.getJSONArray("menu");

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                parseCategory(root, section);
               }

            // Fixed entries follow the config sections in this order. Their actions are non-null, so
            // each is indexed as a branch.
            Category category = new Category(-1, "", "separator", null, false);
            root.addChild(category);

            category = new Category(-1, "Search", "search", null, false);
            root.addChild(category);
            searchNode = category;

            category = new Category(-1, "Breaking News", "breakingnews", null, false);
            root.addChild(category);

            category = new Category(-1, "Schedule", "schedule", null, false);
            root.addChild(category);

            category = new Category(-1, "Stream Audio", "streamaudio", null, false);
            root.addChild(category);

            category = new Category(-1, "Favorite", "favorite", null, false);
            root.addChild(category);

            category = new Category(-1, "UReport", "ureport", null, false);
            root.addChild(category);

            category = new Category(-1, "Feedback", "feedback", null, false);
            root.addChild(category);

            category = new Category(-1, "About", "about", null, false);
            root.addChild(category);

            category = new Category(-1, "", "empty", null, false);
            root.addChild(category);

            // This child makes Search a parent node. It has no action and no children, so it is
            // indexed as a leaf of Search.
            category = new Category(-1, "Search Result", null, null, false);
            searchNode.addChild(category);

            // Must run after every child is added, since it sets depth and builds the leaf and
            // branch lists.
            indexCategory(root);
            leftmost = root;
            // Follows the first branch at each level. Example: with an empty menu array, root's
            // first branch is the separator, which has no branches, so the separator becomes
            // leftmost.
            while(leftmost.branches.size() > 0) {
                leftmost = (Category) leftmost.branches.elementAt(0);
            }
            currentCategory = leftmost;
            loaded = true;
            return true;
        }
        catch( JSONException ex )
        {
            return false;
        }
    }
}
