package com.galnerex.model;

/**
 * One row of the navigation drawer: title, icon resource and an optional counter.
 */
public class NawDrawerItem {
    public String title;
    public int icon;
    public String count = "0";
    /**
     * The counter is shown only for items built with the four-argument constructor.
     */
    public boolean isCounterVisible = false;

    public NawDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NawDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
        this.title = title;
        this.icon = icon;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }
}
