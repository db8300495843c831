/*
 * A mutable pair of a DownloadAsync task and an integer id, with plain getters and setters so
 * other code can keep a running task together with its number.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.model;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.service.DownloadAsync;

public class TaskItem {
    private DownloadAsync async;
    private int id;

    public TaskItem(DownloadAsync async, int id) {
        this.async = async;
        this.id = id;
    }

    public DownloadAsync getAsync() {
        return async;
    }

    public void setAsync(DownloadAsync async) {
        this.async = async;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
