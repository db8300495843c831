package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util;

public class URLUtils {

    /**
     * Trims the text and puts "http://" before it when it has no scheme.
     */
    public static String stdUrl(String url) {
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }
}
