package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util;

import android.content.Context;
import android.os.Environment;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.MyConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the app folder, external storage / MyConstant.APP_DIR, and helpers on file names.
 */
public class FileUtils {
    private static FileUtils instance;

    public static synchronized FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * The app folder, made when it is missing.
     */
    public static File getAppDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), MyConstant.APP_DIR);
        dir.mkdirs();
        return dir;
    }

    /**
     * Every file of the app folder; an empty array when it can't be listed.
     */
    public File[] getListVideo() {
        File[] files = getAppDir().listFiles();
        return files == null ? new File[0] : files;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * The extension after the last dot, "" when there is none.
     */
    public static String getFileType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The name without its extension.
     */
    public static String getFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    public static String getFileLastModified(String path) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(new File(path).lastModified()));
    }
}
