/*
 * Lists saved history or bookmark URLItem entries, each row showing a title and URL with a finish
 * area and a delete control. Tapping the finish area ends the hosting activity with RESULT_OK and
 * puts the item's URL in an extra whose key depends on whether the item is a bookmark. Deleting
 * goes to the HisBookHelper database first and touches the adapter's list only if that succeeds,
 * then redraws.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.database.HisBookHelper;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.URLItem;

import java.util.ArrayList;

public class ListViewHisBookAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<URLItem> listItems;
    private Activity context;

    @SuppressLint("WrongConstant")
    public ListViewHisBookAdapter(Activity context, ArrayList<URLItem> listItems) {
        this.context = context;
        this.listItems = listItems;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shared field reassigned on each getView; the listeners capture item, not the holder.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.listview_hisbook_layout, null);
            holder = new ViewHolder();
            holder.llFinish = view.findViewById(R.id.ll_finish);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvUrl = view.findViewById(R.id.tv_url);
            holder.rlDelete = view.findViewById(R.id.rl_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Bound on every call, recycled rows included, so a row always shows and acts on the
        // item at its position.
        final URLItem item = listItems.get(position);
        holder.llFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(item);
            }
        });
        holder.tvTitle.setText(item.getTitle());
        holder.tvUrl.setText(item.getUrl());
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(item);
            }
        });
        return view;
    }

    private void finishWithResult(URLItem item) {
        Intent intent = new Intent();
        // A bookmark's URL goes under resultUrlBookmarks and anything else under resultUrlHistory,
        // so exactly one of the two keys is set.
        if (item.isBookmark()) {
            intent.putExtra("resultUrlBookmarks", item.getUrl());
        } else {
            intent.putExtra("resultUrlHistory", item.getUrl());
        }
        // The result must be set before finish so it travels back with the closing activity.
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    @SuppressLint("WrongConstant")
    private void delete(URLItem item) {
        // Database first: the list is changed only when its delete reports success, so the screen
        // does not drop a row that is still stored.
        if (HisBookHelper.getInstance(context).delete(item)) {
            // remove(Object) drops the first entry equal to item under URLItem's equals, not a
            // position.
            listItems.remove(item);
            notifyDataSetChanged();
            Toast.makeText(context, context.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.cannot_delete), Toast.LENGTH_SHORT).show();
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
        // Position as id, so ids shift when a row is deleted.
        return position;
    }

    /**
     * Filled once per inflated row and kept as its tag, so rebinds skip findViewById.
     */
    private static class ViewHolder {
        LinearLayout llFinish;
        TextView tvTitle;
        TextView tvUrl;
        RelativeLayout rlDelete;
    }
}
