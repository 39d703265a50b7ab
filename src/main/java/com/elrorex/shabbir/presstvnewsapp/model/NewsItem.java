package com.elrorex.shabbir.presstvnewsapp.model;

/**
 * Holder for one news entry. featured is a boxed Boolean and keeps whatever the caller passes,
 * null included.
 */
public class NewsItem {
    public int id = 0;
    public String title = null;
    public String summary = null;
    public String image = null;
    public String body = null;
    public String link = null;
    public String category = null;
    public Boolean featured = false;

    public NewsItem(int id, String title, String summary, String image, String body, String link, String category, Boolean featured) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.image = image;
        this.body = body;
        this.link = link;
        this.category = category;
        this.featured = featured;
    }
}
