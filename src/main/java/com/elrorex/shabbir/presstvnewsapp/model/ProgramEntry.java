package com.elrorex.shabbir.presstvnewsapp.model;

/**
 * Schedule entry. Air date, type and hour stay as the strings given; nothing here parses or checks
 * them.
 */
public class ProgramEntry {
    public String title;
    public String description;
    public String airDate;
    public String type;
    public String hour;

    public ProgramEntry(String title, String description, String airDate, String type, String hour) {
        this.title = title;
        this.description = description;
        this.airDate = airDate;
        this.type = type;
        this.hour = hour;
    }
}
