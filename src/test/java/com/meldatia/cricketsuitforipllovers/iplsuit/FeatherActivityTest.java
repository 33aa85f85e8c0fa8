package com.meldatia.cricketsuitforipllovers.iplsuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;
import com.meldatia.cricketsuitforipllovers.demo.Im_StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import unnamed.EraseView;
import unnamed.SharedImageState;

@RunWith(RobolectricTestRunner.class)
public class FeatherActivityTest {

    /** Start screen, Start Edit, pick, crop, eraser (with one drag across it when asked), OK. */
    private FeatherActivity openFeather(File picture, boolean erase) {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        Intent toEraser = TestFlows.pickAndCrop(start, R.id.btnStartedit, picture);
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, toEraser).setup().get();
        TestFlows.idle();
        if (erase) {
            ViewGroup canvas = eraser.findViewById(R.id.ll_canvas);
            View eraseView = canvas.getChildAt(canvas.getChildCount() - 1);
            assertTrue(eraseView instanceof EraseView);
            float y = eraseView.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            eraseView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            eraseView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, eraseView.getWidth() / 2f, y, 0));
            eraseView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, eraseView.getWidth(), y, 0));
        }
        eraser.findViewById(R.id.btn_ok_canvas).performClick();
        Intent toFeather = shadowOf(eraser).getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), toFeather.getComponent().getClassName());
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, toFeather).setup().get();
        TestFlows.idle();
        return feather;
    }

    /** Drags the feather bar's thumb to progress and lets go there. */
    private static void release(SeekBar bar, int progress) {
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(progress, bar.getProgress());
    }

    private static Bitmap shown(FeatherActivity feather) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) feather.findViewById(R.id.img_content_feather)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /** Runs the main looper until the check holds (at most 10 s). */
    private static boolean waitFor(BooleanSupplier check) throws InterruptedException {
        return TestFlows.waitFor(check, 10);
    }

    /** Presses Save and continue, waits for the next screen to start, returns the files in DCIM/<app name>. */
    private static File[] saveAndContinue(FeatherActivity feather) throws InterruptedException {
        while (shadowOf(feather).getNextStartedActivity() != null) {
        }
        feather.findViewById(R.id.next_feather).performClick();
        assertTrue(waitFor(() -> shadowOf(feather).peekNextStartedActivity() != null));
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                feather.getString(R.string.app_name)).listFiles();
    }

    @Test
    public void featherBarSoftensTheEdgeAndZeroShowsItPlain() throws Exception {
        FeatherActivity feather = openFeather(TestFlows.writePicture("f.png", 300, 200), false);
        Bitmap cut = SharedImageState.sharedBitmap;
        assertEquals(cut, shown(feather));
        SeekBar bar = feather.findViewById(R.id.feather_seekBar);
        release(bar, 10);
        assertTrue(waitFor(() -> shown(feather) != cut));
        Bitmap soft = shown(feather);
        int w = soft.getWidth();
        int h = soft.getHeight();
        // Along the middle row from the left edge: gone for 10 px, then a ramp up to the red picture.
        assertEquals(0, Color.alpha(soft.getPixel(5, h / 2)));
        int edge = Color.alpha(soft.getPixel(13, h / 2));
        assertTrue(edge > 0 && edge < 255);
        assertEquals(Color.RED, soft.getPixel(40, h / 2));
        assertEquals(cut.getPixel(w / 2, h / 2), soft.getPixel(w / 2, h / 2));
        assertEquals(cut.getPixel(w - 40, h / 2), soft.getPixel(w - 40, h / 2));
        release(bar, 0);
        assertEquals(cut, shown(feather));
        assertEquals(Color.RED, shown(feather).getPixel(0, h / 2));
        // Save and continue writes the plain edge that is shown, not the last feathered one.
        File[] saved = saveAndContinue(feather);
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(0, 100));
    }

    @Test
    public void saveAndContinueWritesTheCutOutOverTheOriginalAndOpensCompose() throws Exception {
        FeatherActivity feather = openFeather(TestFlows.writePicture("s.png", 300, 200), true);
        // The drag erased a band across the cut-out; find its middle row a quarter of the way in.
        Bitmap cut = SharedImageState.sharedBitmap;
        int first = 0;
        while (Color.alpha(cut.getPixel(cut.getWidth() / 4, first)) != 0) {
            first++;
        }
        int last = first;
        while (Color.alpha(cut.getPixel(cut.getWidth() / 4, last + 1)) == 0) {
            last++;
        }
        File[] saved = saveAndContinue(feather);
        Intent next = shadowOf(feather).getNextStartedActivity();
        assertEquals(AddBackgroundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // Full size of the original (the 300 x 200 crop), not the screen-size cut-out.
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(300, png.getWidth());
        assertEquals(200, png.getHeight());
        assertEquals(0, Color.alpha(png.getPixel(75, (first + last) / 2 * 200 / cut.getHeight())));
        assertEquals(Color.RED, png.getPixel(75, 10));
        assertEquals(Color.GREEN, png.getPixel(150, 100));
        assertEquals(Color.BLUE, png.getPixel(225, 190));
        // At the stroke's soft rim the original's colour is kept at the cut-out's partial alpha.
        int y = 0;
        while (Color.alpha(png.getPixel(75, y)) == 255) {
            y++;
        }
        assertTrue(Color.alpha(png.getPixel(75, y)) > 0);
        assertEquals(Color.RED & 0xFFFFFF, png.getPixel(75, y) & 0xFFFFFF);
        Robolectric.buildActivity(AddBackgroundActivity.class, next).setup();
    }

    @Test
    public void radiusBeyondHalfTheCutOutShowsNothingAndTheSaveRetriesAt90Percent() throws Exception {
        // A thin strip: the cut-out is 32 px high, so a 16 px radius shrinks its mask to
        // nothing: feathering fails and the screen shows no picture.
        FeatherActivity feather = openFeather(TestFlows.writePicture("r.png", 300, 30), false);
        assertEquals(32, SharedImageState.sharedBitmap.getHeight());
        SeekBar bar = feather.findViewById(R.id.feather_seekBar);
        release(bar, 16);
        assertTrue(waitFor(() -> shown(feather) == null));
        // The arrow keys move the bar to 0 without a release, so nothing is feathered or reset.
        while (bar.getProgress() > 0) {
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        assertEquals(null, shown(feather));
        // The save at 300 fails on the missing feathered bitmap; the retry at 270 uses the plain one.
        File[] saved = saveAndContinue(feather);
        assertEquals(270, FeatherActivity.imageSize);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(270, png.getWidth());
        assertEquals(27, png.getHeight());
    }

    /** Presses Save and continue; the progress dialog must close. */
    private static void saveAndWaitForTheDialog(FeatherActivity feather) throws InterruptedException {
        while (shadowOf(feather).getNextStartedActivity() != null) {
        }
        feather.findViewById(R.id.next_feather).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !progress.isShowing()));
    }

    private static File appFolder(FeatherActivity feather) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                feather.getString(R.string.app_name));
    }

    @Test
    public void saveThatCannotWriteAtAnySizeGivesUpAndOpensNothing() throws Exception {
        FeatherActivity feather = openFeather(TestFlows.writePicture("w.png", 300, 200), false);
        // A plain file stands where the folder should be: no size can be written into it.
        assertTrue(appFolder(feather).createNewFile());
        saveAndWaitForTheDialog(feather);
        assertEquals(1, FeatherActivity.imageSize);
        assertEquals(null, shadowOf(feather).getNextStartedActivity());
        assertTrue(appFolder(feather).isFile());
    }

    @Test
    public void saveWhereTheFolderCannotBeMadeSaysSo() throws Exception {
        FeatherActivity feather = openFeather(TestFlows.writePicture("d.png", 300, 200), false);
        // A link to nothing: the folder does not exist and cannot be made.
        Files.createSymbolicLink(appFolder(feather).toPath(), new File(appFolder(feather).getParentFile(), "gone").toPath());
        saveAndWaitForTheDialog(feather);
        assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(feather).getNextStartedActivity());
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        FeatherActivity feather = openFeather(TestFlows.writePicture("b.png", 300, 200), false);
        feather.findViewById(R.id.back_feather).performClick();
        assertTrue(feather.isFinishing());
    }
}
