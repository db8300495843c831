/*
 * Holds one shared string constant for use by code elsewhere in the app.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.model;

public class MyConstant {
    public static final String APP_DIR = "VideoDownloader";
}
