package com.galnerex.model;

/**
 * A help video: its title and the address it plays from.
 */
public class HelpVideo {
    public int id;
    public String title;
    public String url;

    public HelpVideo(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
}
