/*
 * Plain holder for a titled URL and a type string; nothing is checked or parsed.
 */
package com.elrorex.shabbir.presstvnewsapp.model;

public class Link {
    public String url;
    public String title;
    public String type;

    public Link(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }
}
