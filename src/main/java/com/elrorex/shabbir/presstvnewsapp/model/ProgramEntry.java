package com.elrorex.shabbir.presstvnewsapp.model;

/**
 * Schedule entry. Times and day stay as the strings given; nothing here parses or checks them.
 */
public class ProgramEntry {
    public String title;
    public String startTime;
    public String endTime;
    public String day;
    public String description;

    public ProgramEntry(String title, String startTime, String endTime, String day, String description) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.day = day;
        this.description = description;
    }
}
