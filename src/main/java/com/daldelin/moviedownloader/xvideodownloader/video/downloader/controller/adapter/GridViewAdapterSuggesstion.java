/*
 * Feeds a grid or list view with cells for a shared list of Suggestions. getCount, getItem and
 * getItemId read that list directly. getView inflates item_list_suggestion only for a new cell and
 * caches its two TextViews in a ViewHolder stored as the view's tag, so recycled cells skip the
 * lookups. Each bind writes the item's name and then picks the cell background from that name.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.Suggestions;

import java.util.ArrayList;

public class GridViewAdapterSuggesstion extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference as passed in, so later changes by the owner show once the view is told the
     * data changed.
     */
    private ArrayList<Suggestions> arrayList;
    private Context context;

    @SuppressLint("WrongConstant")
    public GridViewAdapterSuggesstion(ArrayList<Suggestions> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so when the list changes an id follows the slot, not the
        // item.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // A null root means the layout's own root layout parameters are not resolved against
            // the parent.
            view = layoutInflater.inflate(R.layout.item_list_suggestion, null);
            viewHolder = new ViewHolder();
            viewHolder.tvBackground = view.findViewById(R.id.tv_background_suggestions);
            viewHolder.tvName = view.findViewById(R.id.tv_name_web_suggestions);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The background tests below read the name back from the TextView, not from the item.
        viewHolder.tvName.setText(arrayList.get(position).getmName());
        // Case-sensitive substring tests, so "facebook" in lower case does not match. Every
        // listed site gets rounded_blue, and a name matching none keeps the cell's current
        // background.
        if (viewHolder.tvName.getText().toString().contains("Facebook")) {
            viewHolder.tvBackground.setBackgroundResource(R.drawable.rounded_blue);
        } else if (viewHolder.tvName.getText().toString().contains("Twitter")) {
            viewHolder.tvBackground.setBackgroundResource(R.drawable.rounded_blue);
        } else if (viewHolder.tvName.getText().toString().contains("Vimeo")) {
            viewHolder.tvBackground.setBackgroundResource(R.drawable.rounded_blue);
        } else if (viewHolder.tvName.getText().toString().contains("Instagram")) {
            viewHolder.tvBackground.setBackgroundResource(R.drawable.rounded_blue);
        } else if (viewHolder.tvName.getText().toString().contains("Dailymotion")) {
            viewHolder.tvBackground.setBackgroundResource(R.drawable.rounded_blue);
        } else if (viewHolder.tvName.getText().toString().contains("9gag")) {
            viewHolder.tvBackground.setBackgroundResource(R.drawable.rounded_blue);
        } else if (viewHolder.tvName.getText().toString().contains("Likeleak")) {
            viewHolder.tvBackground.setBackgroundResource(R.drawable.rounded_blue);
        }
        return view;
    }

    /**
     * Cached per inflated cell so findViewById runs once, not on every rebind.
     */
    private static class ViewHolder {
        TextView tvBackground;
        TextView tvName;
    }
}
