/*
 * Checks three plain helpers without Android: normalising a typed URL, turning a millisecond count
 * into clock text, and splitting a file name into name and type at its last dot.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader;

import static org.junit.Assert.assertEquals;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.FileUtils;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.URLUtils;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.VideoControl;

import org.junit.Test;

public class RulesTest {

    @Test
    public void stdUrlTrimsAndAddsAMissingScheme() {
        assertEquals("http://example.com/a", URLUtils.stdUrl("  example.com/a "));
        // An existing https scheme is kept, and no trailing slash is added.
        assertEquals("https://example.com", URLUtils.stdUrl("https://example.com"));
        assertEquals("http://127.0.0.1:8080/x", URLUtils.stdUrl("127.0.0.1:8080/x"));
    }

    @Test
    public void durationsReadAsMinutesAndFromAnHourWithHours() {
        // 999 ms is under one second, so it rounds down to 00:00.
        assertEquals("00:00", VideoControl.getDurationInSecond("999"));
        // 3599000 ms is 3599 s, or 59 min 59 s, the largest value still shown as mm:ss.
        assertEquals("59:59", VideoControl.getDurationInSecond("3599000"));
        // 3605000 ms is 1 h 0 min 5 s; the hour gets no leading zero.
        assertEquals("1:00:05", VideoControl.getDurationInSecond("3605000"));
    }

    @Test
    public void fileNamesSplitAtTheLastDot() {
        assertEquals("mp4", FileUtils.getFileType("my.clip.mp4"));
        assertEquals("my.clip", FileUtils.getFileName("my.clip.mp4"));
        // With no dot, the type is empty and the whole string is the name.
        assertEquals("", FileUtils.getFileType("README"));
        assertEquals("README", FileUtils.getFileName("README"));
    }

}
