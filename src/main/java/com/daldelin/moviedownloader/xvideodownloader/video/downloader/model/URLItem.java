package com.daldelin.moviedownloader.xvideodownloader.video.downloader.model;

/**
 * A stored page: a history entry, or a bookmark when isBookmark is true. The id is the row id.
 */
public class URLItem {
    private long id;
    private String title;
    private String url;
    private boolean bookmark;

    public URLItem(long id, String title, String url, boolean bookmark) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.bookmark = bookmark;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBookmark() {
        return bookmark;
    }
}
