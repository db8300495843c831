/*
 * Application subclass with an empty body, so it keeps the platform's default behaviour.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader;

import android.app.Application;

public class MyApplication extends Application {
}
