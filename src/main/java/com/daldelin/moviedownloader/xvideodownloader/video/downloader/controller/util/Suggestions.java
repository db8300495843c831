package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util;

/**
 * A suggested site: its name and the address it opens.
 */
public class Suggestions {
    private String mName;
    private String mUrl;

    public Suggestions(String mName, String mUrl) {
        this.mName = mName;
        this.mUrl = mUrl;
    }

    public String getmName() {
        return mName;
    }

    public String getmUrl() {
        return mUrl;
    }
}
