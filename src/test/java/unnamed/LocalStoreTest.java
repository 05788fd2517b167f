/*
 * Checks two kinds of local storage: the recent-sticker history kept by RecentItemStore, and the
 * folder layout that FileUtils.getAppFolder returns under external storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedStickerIsKeptInHistoryOnce() {
        RecentItemStore history = new RecentItemStore(context);
        assertFalse(history.hasItems());

        assertTrue(history.addItem(new Sticker("http://localhost/s/1.png", "http://localhost/t/1.png")));
        // Adding the same sticker a second time still returns true, but the history keeps only one
        // entry.
        assertTrue(history.addItem(new Sticker("http://localhost/s/1.png", "http://localhost/t/1.png")));

        assertTrue(history.hasItems());
        assertEquals(1, history.getItems().size());
        assertEquals("http://localhost/t/1.png", history.getItems().get(0).getThumbUrl());
    }

    @Test
    public void savedVideosFolderIsTheMyVideosFolderInTheAppFolder() {
        // VideoMakerService saves into, and MyVideoTabView lists, getAppFolder(VIDEO_FOLDER).
        File videos = FileUtils.getAppFolder(context, Constants.VIDEO_FOLDER);
        File app = FileUtils.getAppFolder(context, "");

        // The folder exists right after getAppFolder returns, and nothing else in the test creates
        // it.
        assertTrue(videos.isDirectory());
        assertEquals(app, videos.getParentFile());
        // An empty name gives the app folder itself, which sits directly in the external storage
        // root.
        assertEquals(Environment.getExternalStorageDirectory(), app.getParentFile());
    }
}
