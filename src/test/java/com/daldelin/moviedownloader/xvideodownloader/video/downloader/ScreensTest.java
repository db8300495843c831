/*
 * Drives the history, bookmarks, settings and downloads screens under Robolectric, using the
 * database and app folder that AppTest provides. Each test checks what a list shows, what a tap
 * changes in storage, and which intent or result leaves the screen. Each test seeds db or files
 * first and then builds the activity with setup(), so the screen reads that seed when it is
 * created. Rows are fetched by child position, so an index means the list as it stands after any
 * earlier delete.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.FileUtils;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.BookmarksActivity;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.DownloadActivity;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.HistoryActivity;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.view.SettingsActivity;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;

public class ScreensTest extends AppTest {

    /**
     * ShadowDialog.getLatestDialog gives the most recently shown dialog, so this relies on the
     * click showing its dialog at once, without waiting on the looper.
     */
    private static AlertDialog clickForDialog(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * AppTest's idle() is called before the caller checks preferences, labels or db.
     */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void historyShowsNewestFirstDeletesAnEntryAndReturnsTheTappedUrl() {
        // Inserted oldest to newest; the false flag makes them history entries, not bookmarks.
        db.insert("One", "http://one.test/", false);
        db.insert("Two", "http://two.test/", false);
        db.insert("Three", "http://three.test/", false);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_history);
        assertEquals(Arrays.asList("Three", "Two", "One"), texts(list, R.id.tv_title));

        // Child 1 is Two; deleting it must update both the list and the database.
        list.getChildAt(1).findViewById(R.id.rl_delete).performClick();
        assertEquals(Arrays.asList("Three", "One"), texts(list, R.id.tv_title));
        assertEquals(2, db.getHistory().size());

        // After the delete, child 1 is One, so its URL must come back in the result intent.
        list.getChildAt(1).findViewById(R.id.ll_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("http://one.test/", shadowOf(activity).getResultIntent().getStringExtra("resultUrlHistory"));
    }

    @Test
    public void historyMenuClearsHistoryAndKeepsBookmarks() {
        db.insert("One", "http://one.test/", false);
        db.insert("Mark", "http://mark.test/", true);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The clear item empties history only; the bookmark inserted with true survives.
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_history)).getAdapter().getCount());
        assertTrue(db.getHistory().isEmpty());
        assertEquals(1, db.getBookmarks().size());
    }

    @Test
    public void aDeleteThatFailsKeepsTheRowAndSaysSo() {
        db.insert("One", "http://one.test/", false);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_history);
        // The entry is removed from db behind the activity's back, so the delete below finds
        // nothing and must fail.
        db.deleteAllHistory();
        list.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        assertEquals(Collections.singletonList("One"), texts(list, R.id.tv_title));
        // The toast text is matched exactly, trailing space included.
        assertEquals("Cannot delete ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarksShowNewestFirstAndReturnTheTappedUrl() {
        db.insert("One", "http://one.test/", true);
        db.insert("Two", "http://two.test/", true);
        // A history-only entry that must not appear among bookmarks.
        db.insert("Seen", "http://seen.test/", false);
        BookmarksActivity activity = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_bookmarks);
        assertEquals(Arrays.asList("Two", "One"), texts(list, R.id.tv_title));

        // Child 0 is Two, the newest; once it is gone, child 0 is One, whose URL comes back under
        // resultUrlBookmarks.
        list.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        assertEquals(Collections.singletonList("One"), texts(list, R.id.tv_title));
        list.getChildAt(0).findViewById(R.id.ll_finish).performClick();
        assertEquals("http://one.test/", shadowOf(activity).getResultIntent().getStringExtra("resultUrlBookmarks"));
    }

    @Test
    public void settingsAreStoredAndShownAgainOnReopening() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        AlertDialog dialog = clickForDialog(activity, R.id.ll_home_page_url);
        find(dialog.getWindow().getDecorView(), EditText.class).setText(" example.com ");
        confirm(dialog);
        dialog = clickForDialog(activity, R.id.ll_start_up_page);
        ((RadioGroup) find(dialog.getWindow().getDecorView(), RadioGroup.class)).getChildAt(0).performClick();
        confirm(dialog);
        // One tap on this row turns history saving off, which is stored as 0.
        activity.findViewById(R.id.ll_save_history).performClick();
        // The whole shutdown runs before the preferences are read, so a value written at pause,
        // stop or destroy still counts.
        controller.pause().stop().destroy();

        // Mode 0 is Context.MODE_PRIVATE; the file and key names must match the ones the activity
        // writes.
        SharedPreferences preferences = activity.getSharedPreferences("video_downloader_settings", 0);
        assertEquals("http://example.com", preferences.getString("settings_home_page_url", null));
        assertEquals(1, preferences.getInt("settings_start_up_page", -1));
        assertEquals(0, preferences.getInt("settings_save_history", -1));

        // A fresh activity must rebuild its labels and switch from the stored preferences alone.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("http://example.com", ((TextView) activity.findViewById(R.id.tv_home_page_url)).getText().toString());
        assertEquals("Home page", ((TextView) activity.findViewById(R.id.tv_start_up_page)).getText().toString());
        assertFalse(((android.widget.Switch) activity.findViewById(R.id.sw_save_history)).isChecked());

        dialog = clickForDialog(activity, R.id.ll_home_page_url);
        // Blank input leaves no address, so the label falls back to its prompt text.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("  ");
        confirm(dialog);
        assertEquals("Enter home page", ((TextView) activity.findViewById(R.id.tv_home_page_url)).getText().toString());
    }

    @Test
    public void settingsClearHistoryAfterAskingAndOpenDownloads() {
        db.insert("One", "http://one.test/", false);
        db.insert("Mark", "http://mark.test/", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Clearing from settings asks first and, like the history menu, keeps bookmarks.
        confirm(clickForDialog(activity, R.id.ll_clear_history));
        assertTrue(db.getHistory().isEmpty());
        assertEquals(1, db.getBookmarks().size());

        activity.findViewById(R.id.ll_downloads).performClick();
        // Only the target class of the next started intent is checked, not its extras.
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsListTheVideosNewestFirstAndPlayShareAndDeleteThem() throws Exception {
        File dir = FileUtils.getAppDir();
        File older = new File(dir, "older clip.mp4");
        // The upper-case extension checks that MP4 is matched regardless of case.
        File newer = new File(dir, "newer clip.MP4");
        new FileWriter(older).append("old").close();
        new FileWriter(newer).append("new").close();
        // A file that is not a video, which must not be listed.
        new FileWriter(new File(dir, "notes.txt")).append("text").close();
        // Times are in milliseconds; the larger value makes newer the first row.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_500_000_000_000L);

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_downloaded);
        // The list fills after setup returns, so the test polls until both video rows exist.
        waitFor(() -> list.getChildCount() == 2);
        // Names are shown without their extension.
        assertEquals(Arrays.asList("newer clip", "older clip"), texts(list, R.id.video_name));
        // The files hold a few bytes of text, not video, and still show 00:00.
        assertEquals("00:00", texts(list, R.id.video_duration).get(0));
        assertEquals(FileUtils.getFileLastModified(newer.getPath()), texts(list, R.id.video_date).get(0));

        list.getChildAt(1).findViewById(R.id.saved_video_icon).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The space in the file name appears as %20 in the content URI.
        assertEquals("content://com.xvideodownloader.daldelin.moviedownloader.video.downloader.provider/videos/older%20clip.mp4",
                play.getDataString());
        // The viewer must be granted read access to that URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        list.getChildAt(0).findViewById(R.id.share_video).performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.xvideodownloader.daldelin.moviedownloader.video.downloader.provider", stream.getAuthority());

        // Deleting row 0 must remove the newer file from disk, not just its row.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertFalse(newer.exists());
        assertEquals(Collections.singletonList("older clip"), texts(list, R.id.video_name));
    }

    @Test
    public void anEmptyAppFolderSaysThereIsNoVideo() throws Exception {
        Robolectric.buildActivity(DownloadActivity.class).setup();
        // The toast appears asynchronously, so it is polled for rather than read once.
        waitFor(() -> "You do not have any video!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookmarksHistoryAndSettingsShowTheBanner() {
        for (Class<? extends Activity> screen : Arrays.asList(BookmarksActivity.class, HistoryActivity.class, SettingsActivity.class)) {
            ViewGroup banner = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.banner_container);
            // Only the type of the banner's first child is checked; no ad content is asserted.
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }
}
