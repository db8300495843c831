/*
 * Lists downloaded VideoFile entries with a thumbnail, name, date and duration, and lets the user
 * play, share or delete each file. getView inflates listview_downloaded_layout for new rows and
 * binds the item at the position on each call. The delete button's listener is attached once per
 * row and finds its item through the position tag set on every bind. deleteVideo removes the file
 * on disk, asks the media scanner to rescan its path and then drops the list entry. play and share
 * both turn the file path into a content URI from the app's FileProvider before handing it to
 * another app.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.FileUtils;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.VideoControl;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.VideoFile;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.DownloadActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ListViewDownloadAdapter extends BaseAdapter {
    /**
     * The authority of the FileProvider that the manifest declares, for playing and sharing.
     */
    private static final String PROVIDER_AUTHORITY = "com.xvideodownloader.daldelin.moviedownloader.video.downloader.provider";

    private LayoutInflater layoutInflater;
    private ArrayList<VideoFile> listItems;
    private DownloadActivity context;
    private Dialog dialog;

    @SuppressLint("WrongConstant")
    public ListViewDownloadAdapter(DownloadActivity context, ArrayList<VideoFile> listItems) {
        this.listItems = listItems;
        this.context = context;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * One holder field shared by all rows and reassigned on each getView; the listeners never read
     * it, so later binds cannot redirect them.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.listview_downloaded_layout, null);
            holder = new ViewHolder();
            holder.iv_studio_thumb = view.findViewById(R.id.saved_video_icon);
            holder.ll_studio_info = view.findViewById(R.id.ll_studio_info);
            holder.tv_studio_name = view.findViewById(R.id.video_name);
            holder.tv_studio_date = view.findViewById(R.id.video_date);
            holder.tv_studio_duration = view.findViewById(R.id.video_duration);
            holder.video_share = view.findViewById(R.id.share_video);
            holder.video_delete = view.findViewById(R.id.delete);

            // Set once per inflated row, which is later rebound to other positions, so it cannot
            // capture a position and reads it from the tag instead.
            holder.video_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the row position is stored on the button when the row is bound
                    deleteVideo((Integer) v.getTag());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });


            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();


        final VideoFile videoFile = listItems.get(position);
        // Refreshed on every bind, recycled rows included; without it a reused row would delete
        // the item it first showed.
        holder.video_delete.setTag(position);
        Glide.with(context).load(videoFile.getPath()).into(holder.iv_studio_thumb);
        holder.tv_studio_name.setText(videoFile.getNameByLength(30));
        holder.tv_studio_date.setText(videoFile.getLastModifiedString());
        holder.tv_studio_duration.setText(VideoControl.getDurationInSecond(videoFile.getDuration()));
        // These listeners are replaced on every bind and capture this bind's videoFile, so a
        // reused row plays the item it now shows.
        holder.iv_studio_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(videoFile);
            }
        });
        holder.ll_studio_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(videoFile);
            }
        });
        holder.video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(videoFile.getPath());
            }
        });
        return view;
    }

    @SuppressLint("WrongConstant")
    private void deleteVideo(int position) {
        // The name is read first because the entry is removed below and the toast still needs it.
        String name = listItems.get(position).getName();
        // The list changes only when deleteFile reports success; on failure the entry stays and
        // only a toast appears.
        if (FileUtils.deleteFile(listItems.get(position).getPath())) {
            // Rescanning the deleted path lets the media store drop its record; the null callback
            // means no completion is reported.
            MediaScannerConnection.scanFile(context, new String[]{listItems.get(position).getPath()}, null, null);
            // Removal by index shifts later items down: deleting 2 of 5 moves items 3 and 4 to 2
            // and 3, and notifyDataSetChanged rebinds rows so their delete tags match.
            listItems.remove(position);
            notifyDataSetChanged();
            Toast.makeText(context, context.getResources().getString(R.string.delete) + " " + name, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.cannot_delete) + name, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    private void play(VideoFile videoFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI of the app's FileProvider, which the viewer is allowed to read.
        intent.setDataAndType(FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, new File(videoFile.getPath())), "video/*");
        // Without this grant the receiving player could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.cannot_open), Toast.LENGTH_SHORT).show();
        }
    }

    private void share(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Same authority as play, so the receiver gets a content URI instead of a file path.
        Uri fileUri = FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, new File(path));
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        context.startActivity(Intent.createChooser(share, "Share using..."));
    }

    private static class ViewHolder {
        ImageView iv_studio_thumb, video_share, video_delete;
        TextView tv_studio_date, tv_studio_duration, tv_studio_name;
        LinearLayout ll_studio_info;
    }
}
