package com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.URLItem;

import java.util.ArrayList;

/**
 * Keeps history entries and bookmarks in one table of URLItems, told apart by the bookmark column.
 */
public class HisBookHelper extends SQLiteOpenHelper {
    private static final String TABLE = "url_items";
    private static HisBookHelper instance;

    private HisBookHelper(Context context) {
        super(context, "his_book.db", null, 1);
    }

    public static synchronized HisBookHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HisBookHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, bookmark INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a page as a history entry, or as a bookmark when bookmark is true.
     */
    public void insert(String title, String url, boolean bookmark) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("bookmark", bookmark ? 1 : 0);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public ArrayList<URLItem> getHistory() {
        return getItems(false);
    }

    public ArrayList<URLItem> getBookmarks() {
        return getItems(true);
    }

    /**
     * The entries of one kind in stored order.
     */
    private ArrayList<URLItem> getItems(boolean bookmark) {
        ArrayList<URLItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, "bookmark = ?",
                new String[]{bookmark ? "1" : "0"}, null, null, "id");
        while (cursor.moveToNext()) {
            items.add(new URLItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), bookmark));
        }
        cursor.close();
        return items;
    }

    /**
     * True when the item's row was deleted.
     */
    public boolean delete(URLItem item) {
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(item.getId())}) > 0;
    }

    /**
     * Deletes every history entry; bookmarks stay.
     */
    public void deleteAllHistory() {
        getWritableDatabase().delete(TABLE, "bookmark = ?", new String[]{"0"});
    }
}
