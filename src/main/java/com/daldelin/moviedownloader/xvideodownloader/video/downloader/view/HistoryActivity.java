/*
 * Lists history entries from the HisBookHelper singleton, in reverse of the order the helper
 * returns them, with a banner ad and a menu action that clears everything. Clearing deletes all
 * history through the helper, empties the list object that was passed to the adapter, and calls
 * notifyDataSetChanged instead of building a new adapter. initView must run before any menu
 * action, because clearHistory uses the dbHelper, lists and adapter fields set there.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.adapter.ListViewHisBookAdapter;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.database.HisBookHelper;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.URLItem;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryActivity extends AppCompatActivity {
    private ListView lvHistory;
    private ArrayList<URLItem> lists;
    private HisBookHelper dbHelper;
    private ListViewHisBookAdapter adapter;
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initView();
        adbanner();
    }

    public void adbanner() {
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_clear) {
            clearHistory();
        }
        // The clear action is still passed to the superclass, and the superclass result is what
        // this method returns.
        return super.onOptionsItemSelected(item);
    }

    private void clearHistory() {
        dbHelper.deleteAllHistory();
        // Empties the list in place instead of reloading it, since this same object was given to
        // the adapter.
        lists.clear();
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        lvHistory = findViewById(R.id.lv_history);
        dbHelper = HisBookHelper.getInstance(this);
        lists = dbHelper.getHistory();
        // Reverses the list in place before the adapter receives it.
        Collections.reverse(lists);
        adapter = new ListViewHisBookAdapter(this, lists);
        lvHistory.setAdapter(adapter);


    }
}
