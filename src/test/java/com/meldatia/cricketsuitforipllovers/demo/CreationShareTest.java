/*
 * Drives the My Creation and Share screens under Robolectric with PNGs written into DCIM folders.
 * save() places each picture in a folder named by a string resource and gives it a chosen
 * modification time, so the grid's order can be checked across folders. The first test checks the
 * empty view, then the newest-first order, then that a tap starts the share screen with the file
 * path. The second follows that tap into Im_Share_Activity and checks the shown bitmap, the
 * chooser around ACTION_SEND, and that no intent carries a file: uri.
 */
package com.meldatia.cricketsuitforipllovers.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CreationShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myCreationListsSavedPicturesNewestFirstAndATapOpensShare() throws Exception {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        // Clears whatever the start screen launched while being set up, so the next started
        // activity is the one the My Creation button opened.
        shadowOf(start).clearNextStartedActivities();
        start.findViewById(R.id.btnStartMyCreation).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();

        Activity none = Robolectric.buildActivity(Im_MyCreationActivity.class, open).setup().get();
        assertTrue(none.findViewById(R.id.creation_empty).isShown());
        assertEquals(0, ((GridView) none.findViewById(R.id.creation_grid)).getAdapter().getCount());

        // Saved out of time order and across two folders (1,000,000, 3,000,000 and 2,000,000 ms),
        // so the expected order frame.png, middle.png, old.png holds only if the grid sorts by
        // last-modified time.
        File old = save(R.string.app_name, "old.png", 1_000_000L);
        File newest = save(R.string.folderName, "frame.png", 3_000_000L);
        File middle = save(R.string.app_name, "middle.png", 2_000_000L);
        // A second activity is built from the same intent so its grid reflects the three files now
        // on disk.
        Activity creation = Robolectric.buildActivity(Im_MyCreationActivity.class, open).setup().get();
        assertFalse(creation.findViewById(R.id.creation_empty).isShown());
        GridView grid = creation.findViewById(R.id.creation_grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest, grid.getAdapter().getItem(0));
        assertEquals(middle, grid.getAdapter().getItem(1));
        assertEquals(old, grid.getAdapter().getItem(2));
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());

        // Goes through the grid's touch handling, as a finger would, rather than calling the click
        // listener directly.
        TestFlows.tap(grid, grid.getChildAt(0));
        Intent share = shadowOf(creation).getNextStartedActivity();
        assertEquals(Im_Share_Activity.class.getName(), share.getComponent().getClassName());
        // The path travels as a plain String extra named "uri", not as a Uri.
        assertEquals(newest.getPath(), share.getStringExtra("uri"));
    }

    @Test
    public void shareShowsThePictureAndSendsItThroughAContentUri() throws Exception {
        save(R.string.app_name, "saved.png", 1_000_000L);
        Activity creation = Robolectric.buildActivity(Im_MyCreationActivity.class,
                new Intent(app, Im_MyCreationActivity.class)).setup().get();
        GridView grid = creation.findViewById(R.id.creation_grid);
        TestFlows.tap(grid, grid.getChildAt(0));
        Activity share = Robolectric.buildActivity(Im_Share_Activity.class,
                shadowOf(creation).getNextStartedActivity()).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image))
                .getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        // Sample points for a 200 x 100 picture: x 10 is in the red half (0-100), x 190 in the
        // blue half (100-200), and (100, 50) in the green square, which spans x 75-125 and y
        // 37.5-62.5.
        assertPicture(shown);

        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant the receiving app could not open the content uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Walks the chooser and, through its EXTRA_INTENT, the nested send intent.
        assertNoFileUri(chooser);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", stream.getScheme());
        // What the receiving app reads through the uri is the saved picture.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertPicture(BitmapFactory.decodeStream(in));
        }
    }

    /** A 200 x 100 picture in DCIM/<folder>, last changed at the given time. */
    private File save(int folder, String name, long modified) throws Exception {
        // Written to the cache by writePicture, then renamed into place; the asserts stop the test
        // if the move or the timestamp fails, since either would make the order checks
        // meaningless.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                app.getString(folder));
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(TestFlows.writePicture(name, 200, 100).renameTo(file));
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static void assertPicture(Bitmap picture) {
        assertEquals(Color.RED, picture.getPixel(10, 50));
        assertEquals(Color.BLUE, picture.getPixel(190, 50));
        assertEquals(Color.GREEN, picture.getPixel(100, 50));
    }

    /**
     * Checks the intent's data uri, each ClipData item uri, and each extra: Uri values are
     * compared by scheme (the key is the failure message), and Intent values are checked the same
     * way recursively. Null extras are treated as an empty key set.
     */
    private static void assertNoFileUri(Intent intent) {
        assertNotEquals("file", intent.getScheme());
        ClipData clip = intent.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            if (clip.getItemAt(i).getUri() != null) {
                assertNotEquals("file", clip.getItemAt(i).getUri().getScheme());
            }
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new java.util.HashSet<String>() : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                assertNotEquals(key, "file", ((Uri) value).getScheme());
            } else if (value instanceof Intent) {
                assertNoFileUri((Intent) value);
            }
        }
    }
}
