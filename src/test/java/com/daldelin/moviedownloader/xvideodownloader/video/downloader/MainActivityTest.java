package com.daldelin.moviedownloader.xvideodownloader.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.FileUtils;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.URLItem;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.BookmarksActivity;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.HistoryActivity;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.MainActivity;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class MainActivityTest extends AppTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_main)).getLastLoadedUrl();
    }

    private static void settings(int startUpPage, String homePageUrl, int saveHistory) {
        RuntimeEnvironment.getApplication().getSharedPreferences("video_downloader_settings", 0).edit()
                .putInt("settings_start_up_page", startUpPage).putString("settings_home_page_url", homePageUrl)
                .putInt("settings_save_history", saveHistory).commit();
    }

    /** Starts an HTTP server on 127.0.0.1 and answers its address. */
    private String startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(String path, String text) {
        final byte[] body = text.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void startUpPageFollowsTheSetting() {
        db.insert("Old", "http://old.test/", false);
        db.insert("New", "http://new.test/", false);
        MainActivity blank = start();
        assertNull(loaded(blank));
        assertEquals(View.VISIBLE, blank.findViewById(R.id.ll_home).getVisibility());

        settings(1, "http://home.test/", 1);
        assertEquals("http://home.test/", loaded(start()));
        settings(1, "about:blank", 1);
        assertNull(loaded(start()));
        settings(2, "http://home.test/", 1);
        MainActivity last = start();
        assertEquals("http://new.test/", loaded(last));
        assertEquals(View.GONE, last.findViewById(R.id.ll_home).getVisibility());
    }

    @Test
    public void typedAddressLoadsAndGoesToHistoryOnlyWhenTheSettingSaysSo() {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.wv_main);
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        EditText url = activity.findViewById(R.id.et_url);
        url.setText(" example.com/page ");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/page", loaded(activity));
        idle();
        assertEquals("http://example.com/page", db.getHistory().get(0).getUrl());

        settings(0, "about:blank", 0);
        url.setText("other.test");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertEquals("http://other.test", loaded(activity));
        assertEquals(1, db.getHistory().size());
    }

    @Test
    public void gridsShowBookmarksAndSuggestionsAndLoadTheTappedOne() {
        db.insert("YouTube", "http://tube.test/", true);
        MainActivity activity = start();
        GridView home = activity.findViewById(R.id.gv_home);
        assertEquals(Arrays.asList("Yo"), texts(home, R.id.tvTitle));
        home.performItemClick(home.getChildAt(0), 0, 0);
        assertEquals("http://tube.test/", loaded(activity));

        GridView suggestions = activity.findViewById(R.id.gv_suggestions);
        assertEquals(Arrays.asList("Facebook", "Twitter", "Vimeo", "Instagram", "Dailymotion", "9gag", "Likeleak"),
                texts(suggestions, R.id.tv_name_web_suggestions));
        suggestions.performItemClick(suggestions.getChildAt(2), 2, 2);
        assertEquals("https://vimeo.com", loaded(activity));
    }

    /** The text of view id in the cell that the adapter binds to position on a recycled cell. */
    private static String recycled(GridView grid, int position, int id) {
        View cell = grid.getAdapter().getView(0, null, grid);
        return ((TextView) grid.getAdapter().getView(position, cell, grid).findViewById(id)).getText().toString();
    }

    @Test
    public void recycledGridCellsShowTheirOwnItem() {
        db.insert("YouTube", "http://tube.test/", true);
        db.insert("Vimeo", "http://vimeo.test/", true);
        MainActivity activity = start();
        GridView home = activity.findViewById(R.id.gv_home);
        String second = ((URLItem) home.getAdapter().getItem(1)).getTitle();
        assertEquals(second, recycled(home, 1, R.id.tvName));
        assertEquals(second.substring(0, 2), recycled(home, 1, R.id.tvTitle));
        assertEquals("Instagram", recycled((GridView) activity.findViewById(R.id.gv_suggestions), 3,
                R.id.tv_name_web_suggestions));
    }

    @Test
    public void addedBookmarkIsATileOnReturn() {
        settings(1, "http://page.test/", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.action_add_bookmark);
        controller.pause().resume();
        GridView home = controller.get().findViewById(R.id.gv_home);
        assertEquals("http://page.test/", ((URLItem) home.getAdapter().getItem(0)).getUrl());
    }

    private static String returnFrom(MainActivity activity, int menuId, Class<? extends Activity> screen, int listId) {
        shadowOf(activity).clickMenuItem(menuId);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        Activity shown = Robolectric.buildActivity(screen, opened.intent).setup().get();
        ListView list = shown.findViewById(listId);
        idle();
        list.getChildAt(0).findViewById(R.id.ll_finish).performClick();
        shadowOf(activity).receiveResult(opened.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        return loaded(activity);
    }

    @Test
    public void historyAndBookmarksScreensHandBackTheUrlToLoad() {
        db.insert("Seen", "http://seen.test/", false);
        db.insert("Kept", "http://kept.test/", true);
        MainActivity activity = start();
        assertEquals("http://seen.test/", returnFrom(activity, R.id.action_history, HistoryActivity.class, R.id.lv_history));
        assertEquals("http://kept.test/", returnFrom(activity, R.id.action_bookmarks, BookmarksActivity.class, R.id.lv_bookmarks));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String row(String type, String url) {
        return "<tr><td>" + type + "</td><td><a href='" + url + "'>get</a></td></tr>";
    }

    @Test
    public void theChosenVideoOfThePageIsDownloadedIntoTheAppFolder() throws Exception {
        String base = startServer();
        serve("/page", "<table class='formats-table'><tbody>" + row("360p", base + "/a") + row("720p", base + "/b")
                + "</tbody></table>");
        serve("/a", "small");
        serve("/b", "bigger video");
        settings(1, base + "/page", 1);
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_download);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(Arrays.asList("360p", "720p"), Arrays.asList(types.getAdapter().getItem(0), types.getAdapter().getItem(1)));
        types.performItemClick(null, 1, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        File[] files = FileUtils.getAppDir().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        assertEquals("bigger video", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("Downloaded " + files[0].getName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageWithoutVideosSaysNoData() throws Exception {
        String base = startServer();
        serve("/plain", "<p>nothing to download</p>");
        settings(1, base + "/plain", 1);
        shadowOf(start()).clickMenuItem(R.id.action_download);
        waitFor(() -> "no data".equals(ShadowToast.getTextOfLatestToast()));
    }
}
