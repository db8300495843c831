/*
 * Lists bookmarks from the HisBookHelper singleton, in reverse of the order the helper returns
 * them, and adds a banner ad to the banner container. The list is read only in onCreate, so
 * bookmarks changed while this screen is open appear only once it is recreated. The ad view
 * created in adbanner is released in onDestroy.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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

public class BookmarksActivity extends AppCompatActivity {
    private ListView lvBookmarks;
    private ArrayList<URLItem> lists;
    private HisBookHelper dbHelper;
    private ListViewHisBookAdapter adapter;
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        initView();
        adbanner();
    }

    private void initView() {
        lvBookmarks = findViewById(R.id.lv_bookmarks);

        dbHelper = HisBookHelper.getInstance(this);
        lists = dbHelper.getBookmarks();
        // Reverses the list in place before it is handed to the adapter.
        Collections.reverse(lists);
        adapter = new ListViewHisBookAdapter(this, lists);
        lvBookmarks.setAdapter(adapter);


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
        // Covers the case where onDestroy runs before adbanner has assigned adView.
        if (adView != null) {
            adView.destroy();
        }
    }

}
