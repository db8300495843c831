/*
 * Callback contract for an HTML parse: one method receives the extracted video links, the other a
 * failure message.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.listener;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.URLVideo;

import java.util.ArrayList;

public interface OnParseHTMLResultListener {

    void onParseSuccess(ArrayList<URLVideo> arrayListURLVideo);

    void onParseFail(String messError);
}
