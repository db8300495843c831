/*
 * Lists downloaded mp4 files, newest modification first, each turned into a VideoFile with its
 * name, extension, path, duration and modification date. The scan runs in LoadAsync behind a
 * progress dialog. The list is built into the listItems field, then handed to a new adapter on the
 * UI thread. Because the scan starts on every onPostResume, each return to the screen rebuilds the
 * list. doInBackground returns a non-null string to mean nothing was found and null to mean the
 * list was built.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.view;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.adapter.ListViewDownloadAdapter;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.FileUtils;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.VideoControl;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DownloadActivity extends AppCompatActivity {

    private ListView lvDownloaded;
    private ListViewDownloadAdapter adapter;
    private ArrayList<VideoFile> listItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        lvDownloaded = findViewById(R.id.lv_downloaded);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        initView();
    }

    private void initView() {
        new LoadAsync().execute();
    }

    private class LoadAsync extends AsyncTask<Void, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DownloadActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            File[] allVideo = FileUtils.getInstance(DownloadActivity.this).getListVideo();
            // newest files first
            Arrays.sort(allVideo, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    // Sorts by lastModified, largest first. A file changed at 2000 ms sorts before
                    // one changed at 1000 ms, and equal times give 0.
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            // An empty folder returns "OK", which onPostExecute reads as having no videos. In that
            // case listItems is left untouched.
            if (allVideo.length <= 0) {
                return "OK";
            } else {
                // A new list replaces the one from the previous load, so entries never pile up
                // across resumes.
                listItems = new ArrayList<>();
                for (File file : allVideo) {
                    // Subfolders are skipped, not searched.
                    if (file.isDirectory()) {
                        Log.d("myLog", "Is directory");
                    } else {
                        String displayName = file.getName();
                        String extension = FileUtils.getFileType(displayName);
                        // The match ignores case, so an extension of "MP4" is kept too.
                        if (extension.toLowerCase().equals("mp4")) {
                            String name = FileUtils.getFileName(displayName);
                            String urlVideo = file.getPath();
                            // The duration is read from each file here on the background thread,
                            // which keeps that work off the UI thread.
                            String time = VideoControl.getDuration(DownloadActivity.this, Uri.fromFile(new File(urlVideo)));
                            String dateString = FileUtils.getFileLastModified(urlVideo);
                            listItems.add(new VideoFile(name, extension, urlVideo, time, dateString));
                        } else {
                            Log.d("myLog", "Do not add");
                        }
                    }
                }
                // Null means the list was built, even if no file was an mp4. The adapter then gets
                // an empty list and no toast appears.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog before either outcome is shown.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (result != null) {
                Toast.makeText(DownloadActivity.this, "You do not have any video!", Toast.LENGTH_SHORT).show();
            } else {
                adapter = new ListViewDownloadAdapter(DownloadActivity.this, listItems);
                lvDownloaded.setAdapter(adapter);
            }
        }
    }
}
