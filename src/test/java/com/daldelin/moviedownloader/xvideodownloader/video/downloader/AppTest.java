package com.daldelin.moviedownloader.xvideodownloader.video.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.database.HisBookHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: a fresh database helper for each test's application, and ways to
 * wait for background work and to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HisBookHelper db;

    @Before
    public void resetDatabase() throws Exception {
        java.lang.reflect.Field instance = HisBookHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = HisBookHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The text of each shown child's view with that id, in order. */
    protected static List<String> texts(ViewGroup list, int id) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The first view of that class under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
