package com.daldelin.moviedownloader.xvideodownloader.video.downloader.model;

/**
 * A downloaded video file; duration is in milliseconds as text and date is the formatted
 * last-modified time.
 */
public class VideoFile {
    private String name;
    private String extension;
    private String path;
    private String duration;
    private String date;

    public VideoFile(String name, String extension, String path, String duration, String date) {
        this.name = name;
        this.extension = extension;
        this.path = path;
        this.duration = duration;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The name cut to length characters when it is longer.
     */
    public String getNameByLength(int length) {
        return name.length() > length ? name.substring(0, length) : name;
    }

    public String getLastModifiedString() {
        return date;
    }
}
