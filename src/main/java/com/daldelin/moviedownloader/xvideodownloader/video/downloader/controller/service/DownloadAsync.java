package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.service;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one video URL into the app folder as a new .mp4 file, then shows a toast with the
 * file's name, or that the download failed.
 */
public class DownloadAsync extends AsyncTask<String, Void, File> {
    private Context context;

    public DownloadAsync(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected File doInBackground(String... urls) {
        File file = new File(FileUtils.getAppDir(), System.currentTimeMillis() + ".mp4");
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.download_done) + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
