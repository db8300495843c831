package com.daldelin.moviedownloader.xvideodownloader.video.downloader.model;

/**
 * One downloadable video link and its type, as read by JsoupParseVideo.
 */
public class URLVideo {
    private String url;
    private String type;

    public URLVideo(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
