/*
 * Feeds a grid with one cell per URLItem, showing a two-letter badge and the full title over a
 * coloured square. getView inflates gridview_home_layout only for a new cell, caches its views in
 * a ViewHolder kept as the view's tag, and picks the square's colour at random at that moment.
 * Recycled cells keep the colour they got when they were made. Colour therefore belongs to the
 * cell, not the item, and the same item can change colour as the grid scrolls or redraws.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.SquareView;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.URLItem;

import java.util.ArrayList;
import java.util.Random;

public class GridViewHomeAdapter extends BaseAdapter {
    private ArrayList<URLItem> listItems;
    private LayoutInflater layoutInflater;
    private Activity context;

    @SuppressLint("WrongConstant")
    public GridViewHomeAdapter(Activity context, ArrayList<URLItem> listItems) {
        this.context = context;
        this.listItems = listItems;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position used as id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.gridview_home_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.svColor = view.findViewById(R.id.sv_color);
            viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
            viewHolder.tvName = view.findViewById(R.id.tvName);
            view.setTag(viewHolder);
            Random rand = new Random();
            // nextInt(10) yields 0 to 9, and each value has its case below, so every new cell gets
            // one of ten colours.
            int random = rand.nextInt(10);
            switch (random) {
                case 0:
                    viewHolder.svColor.setBackgroundResource(R.color.red);
                    break;
                case 1:
                    viewHolder.svColor.setBackgroundResource(R.color.purple);
                    break;
                case 2:
                    viewHolder.svColor.setBackgroundResource(R.color.indigo);
                    break;
                case 3:
                    viewHolder.svColor.setBackgroundResource(R.color.green);
                    break;
                case 4:
                    viewHolder.svColor.setBackgroundResource(R.color.lime);
                    break;
                case 5:
                    viewHolder.svColor.setBackgroundResource(R.color.amber);
                    break;
                case 6:
                    viewHolder.svColor.setBackgroundResource(R.color.cyan);
                    break;
                case 7:
                    viewHolder.svColor.setBackgroundResource(R.color.teal);
                    break;
                case 8:
                    viewHolder.svColor.setBackgroundResource(R.color.blue);
                    break;
                case 9:
                    viewHolder.svColor.setBackgroundResource(R.color.brown);
                    break;
            }
        } else {
            // Recycled cell: no new colour is drawn here, so it keeps its earlier one.
            viewHolder = (ViewHolder) view.getTag();
        }
        final URLItem item = listItems.get(position);
        // The badge is at most the first two characters: "YouTube" gives "Yo", "A" gives "A", and
        // an empty title gives an empty badge, since min keeps the end index within the length.
        viewHolder.tvTitle.setText(item.getTitle().substring(0, Math.min(2, item.getTitle().length())));
        viewHolder.tvName.setText(item.getTitle());

        return view;
    }

    /**
     * Filled once when a cell is inflated and reused on every rebind of that cell.
     */
    private static class ViewHolder {
        SquareView svColor;
        TextView tvTitle;
        TextView tvName;
    }
}
