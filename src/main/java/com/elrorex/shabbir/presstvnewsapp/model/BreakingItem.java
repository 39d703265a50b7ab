/*
 * Holds one breaking news entry as three public strings, which the constructor sets and callers
 * then read directly.
 */
package com.elrorex.shabbir.presstvnewsapp.model;

/**
 * One breaking news entry: its id, text and date, as the breaking feed gives them.
 */
public class BreakingItem {
    public String id;
    public String title;
    public String date;

    public BreakingItem(String id, String title, String date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }
}
