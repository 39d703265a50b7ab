package com.elrorex.shabbir.presstvnewsapp.model;

/**
 * Holder for one news entry. rtl is a boxed Boolean and keeps whatever the caller passes, null
 * included.
 */
public class NewsItem {
    public int id = 0;
    public String title = null;
    public String body = null;
    public String pubDate = null;
    public String image = null;
    public String video = null;
    public String url = null;
    public Boolean rtl = false;

    public NewsItem(int id, String title, String body, String pubDate, String image, String video, String url, Boolean rtl) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.pubDate = pubDate;
        this.image = image;
        this.video = video;
        this.url = url;
        this.rtl = rtl;
    }
}
