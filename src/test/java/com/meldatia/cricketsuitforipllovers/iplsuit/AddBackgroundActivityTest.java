/*
 * Runs Robolectric tests on AddBackgroundActivity. open() writes a 200 x 300 PNG cut-out into the
 * app's DCIM folder, builds the activity and waits until that photo is the one child of
 * editCanvas. Tests then drive the activity with clicks, with touches routed through the window
 * and with seek bar drags. They check the pixels that shot() draws from the canvas view, the files
 * saved by done, and toasts and dialogs. settle() advances the main looper by one second so
 * animations and posted work finish, and waitFor() polls, settles and then asserts. Some tests
 * exercise RatingPrompt, GpuImageView with PhotoSaveTask, and ImageUtils.trimBitmap on their own.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.meldatia.cricketsuitforipllovers.demo.Im_Share_Activity;

import unnamed.CropHelper;
import unnamed.GpuImageView;
import unnamed.ImageUtils;
import unnamed.PhotoSaveTask;
import unnamed.RatingPrompt;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class AddBackgroundActivityTest {
    /**
     * These are two opaque colours that differ in every channel, so a flip, filter or background
     * change shows up in a single sampled pixel.
     */
    private static final int A = Color.rgb(100, 110, 120), B = Color.rgb(200, 60, 40);

    /** A cut-out as the feather screen saves it: transparent around a box, A left, B right. */
    private AddBackgroundActivity open() throws Exception {
        // The activity loads its photo from this folder; the done test later finds its saved file
        // there as well.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        Bitmap cut = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(cut);
        // The box spans x 50 to 150 and y 50 to 250, with A at x 50 to 100 and B at x 100 to 150.
        // Tests sample (75, 150) for A and (125, 150) for B from the photo view's top-left corner.
        c.drawRect(50, 50, 100, 250, paint(A));
        c.drawRect(100, 50, 150, 250, paint(B));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Photo_1.png"))) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddBackgroundActivity a = Robolectric.buildActivity(AddBackgroundActivity.class, new Intent()).setup().get();
        // The photo appears asynchronously, so the test waits for the canvas to hold exactly one
        // child.
        waitFor(() -> a.editCanvas.getChildCount() == 1);
        return a;
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The result of TestFlows.waitFor is ignored. After settling, the condition is checked
        // directly, so it must still hold once pending work has run.
        TestFlows.waitFor(done, 10);
        settle();
        assertTrue(done.getAsBoolean());
    }

    /** Lets animations end and layout run. */
    private static void settle() {
        // Advances the main looper's clock by 1000 ms, running every task that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** What the canvas shows (the part the done button saves). */
    private static Bitmap shot(AddBackgroundActivity a) {
        View v = a.findViewById(R.id.relative_layout_edit_canvas);
        // The bitmap has the view's laid-out size; a view with zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** Taps (x, y) of v through its window, so the view on top there gets it. */
    private static void tap(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Coordinates local to v are shifted to window coordinates and sent to the root view.
        // Normal hit-testing then picks whichever view is on top there, which may not be v.
        touch(v.getRootView(), MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        touch(v.getRootView(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        settle();
    }

    /** Drags the bar's thumb to progress and lets go there, then waits for any render. */
    private static void release(AddBackgroundActivity a, int barId, int progress) throws Exception {
        SeekBar bar = a.findViewById(barId);
        // The drag starts at the current thumb, moves to the target and lifts there, so the bar's
        // release handler sees the final progress.
        touch(bar, MotionEvent.ACTION_DOWN, thumbX(bar, bar.getProgress()), bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, thumbX(bar, progress), bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, thumbX(bar, progress), bar.getHeight() / 2f);
        // A release may start a render behind a progress dialog, so the helper waits until no
        // dialog exists or the latest one is closed.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static float thumbX(SeekBar bar, int progress) {
        // Maps progress linearly across the track between the paddings. For width 300, padding 10
        // on each side, max 50 and progress 25: avail is 280, and 10 + 280 * 25 / 50 = 150.
        int avail = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        return Math.round(bar.getPaddingLeft() + avail * progress / (float) bar.getMax());
    }

    @Test
    public void opensWithSavedPhotoOnCanvas() throws Exception {
        AddBackgroundActivity a = open();
        View photo = a.editCanvas.getChildAt(0);
        Bitmap s = shot(a);
        assertEquals(A, s.getPixel(photo.getLeft() + 75, photo.getTop() + 150));
        assertEquals(B, s.getPixel(photo.getLeft() + 125, photo.getTop() + 150));
        // The options panel is visible as soon as the photo loads.
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_view_options).getVisibility());
    }

    @Test
    public void eachBackgroundDecorAndStickerButtonChangesCanvas() throws Exception {
        AddBackgroundActivity a = open();
        // Background, photo and decor buttons change the pixel at (2, 2). Sticker buttons add to
        // the centre instead, so they are checked there.
        int[] corner = {R.id.button_b_1, R.id.button_b_2, R.id.button_b_3, R.id.button_b_4, R.id.button_b_5,
                R.id.button_b_6, R.id.button_b_7, R.id.button_b_8, R.id.button_b_9, R.id.button_photo,
                R.id.button_d_1, R.id.button_d_2, R.id.button_d_3, R.id.button_d_4, R.id.button_d_5,
                R.id.button_d_6, R.id.button_d_7, R.id.button_d_8, R.id.button_d_none};
        int[] centre = {R.id.button_s_1, R.id.button_s_2, R.id.button_s_3, R.id.button_s_4, R.id.button_s_5,
                R.id.button_s_6, R.id.button_s_7, R.id.button_s_8, R.id.button_s_9, R.id.button_s_10,
                R.id.button_s_11, R.id.button_s_12, R.id.button_s_13, R.id.button_s_14, R.id.button_s_15,
                R.id.button_s_16, R.id.button_s_17};
        // Each click is compared with the previous click, not the start, so two neighbouring
        // buttons that give the same look would fail.
        int before = shot(a).getPixel(2, 2);
        for (int id : corner) {
            a.findViewById(id).performClick();
            int now = shot(a).getPixel(2, 2);
            assertNotEquals(a.getResources().getResourceEntryName(id), before, now);
            before = now;
        }
        Bitmap s = shot(a);
        before = s.getPixel(s.getWidth() / 2, s.getHeight() / 2);
        for (int id : centre) {
            a.findViewById(id).performClick();
            // Each sticker is added on top, so the centre pixel must change with every sticker
            // button.
            settle();
            s = shot(a);
            int now = s.getPixel(s.getWidth() / 2, s.getHeight() / 2);
            assertNotEquals(a.getResources().getResourceEntryName(id), before, now);
            before = now;
        }
    }

    @Test
    public void galleryPhotoIsCroppedTwoByThreeAsBackground() throws Exception {
        AddBackgroundActivity a = open();
        a.findViewById(R.id.button_save).performClick();
        // The save button asks for a picture with request code 9072; the picked 600 x 300 file is
        // returned and answerCrop completes the crop step.
        ShadowActivity.IntentForResult pick = TestFlows.nextForResult(a, 9072);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(TestFlows.writePicture("bg.png", 600, 300))));
        TestFlows.answerCrop(a);
        Bitmap bg = background(a);
        // A delta of 3 allows for rounding: width to height must be close to 2:3, since 2h is
        // about 3w.
        assertEquals(2 * bg.getHeight(), 3 * bg.getWidth(), 3);
        // The 2:3 crop of 600 x 300 is its middle 200 x 300: red | blue with the green square.
        Bitmap s = shot(a);
        assertEquals(Color.RED, s.getPixel(2, 2));
        assertEquals(Color.BLUE, s.getPixel(s.getWidth() - 3, 2));
        assertEquals(Color.GREEN, s.getPixel(s.getWidth() * 3 / 16, s.getHeight() / 2));
    }

    @Test
    public void stickerFromListIsAddedInCentre() throws Exception {
        AddBackgroundActivity a = open();
        a.findViewById(R.id.text_view_stickers).performClick();
        settle();
        ViewGroup list = a.findViewById(R.id.recycler_view_filters);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Cell 0 of the list holds the clickable sticker image two levels down.
        View first = ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
        first.performClick();
        settle();
        View sticker = a.editCanvas.getChildAt(1);
        assertTrue(sticker instanceof StickerView);
        // A sticker is 140 dp square, and its centre sits on the canvas centre, with integer
        // division on both sides.
        int size = ImageUtils.dpToPx(a, 140);
        assertEquals(size, sticker.getWidth());
        assertEquals(size, sticker.getHeight());
        assertEquals(a.editCanvas.getWidth() / 2, (int) sticker.getX() + size / 2);
        assertEquals(a.editCanvas.getHeight() / 2, (int) sticker.getY() + size / 2);
        Bitmap s = shot(a);
        // The first sticker's centre pixel must match the centre of background_1_256x256.
        Bitmap art = BitmapFactory.decodeResource(a.getResources(), R.drawable.background_1_256x256);
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2),
                s.getPixel(s.getWidth() / 2, s.getHeight() / 2));
    }

    @Test
    public void recentImageIsAddedMovableAndScalable() throws Exception {
        AddBackgroundActivity a = open();
        a.findViewById(R.id.text_view_add).performClick();
        settle();
        ViewGroup list = a.findViewById(R.id.recycler_view_tools);
        assertEquals(View.VISIBLE, list.getVisibility());
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Picking a recent image adds a second child asynchronously.
        waitFor(() -> a.editCanvas.getChildCount() == 2);
        View photo = a.editCanvas.getChildAt(1);
        assertTrue(photo instanceof GpuImageView);
        // A one-finger drag from (100, 100) to (130, 80) moves the photo by (+30, -20).
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 80);
        touch(photo, MotionEvent.ACTION_UP, 130, 80);
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(-20f, photo.getTranslationY(), 0.5f);
        long t = SystemClock.uptimeMillis();
        // Two pointers start 40 px apart (x 80 and 120) and move to 80 px apart (x 60 and 140), so
        // the pinch should scale the photo by 80 / 40 = 2 on both axes.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] near = coords(80, 100, 120, 100), far = coords(60, 100, 140, 100);
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, near, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger's pointer index, 1, is shifted into the action bits so the view knows
        // which pointer went down.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, near, 0, 0, 1, 1, 0, 0, 0, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, pp, far, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    private static MotionEvent.PointerCoords[] coords(float x0, float y0, float x1, float y1) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = x0;
        a.y = y0;
        b.x = x1;
        b.y = y1;
        return new MotionEvent.PointerCoords[]{a, b};
    }

    @Test
    public void barsRenderPhotoBrighterWithMoreContrastAndGreyer() throws Exception {
        AddBackgroundActivity a = open();
        GpuImageView photo = (GpuImageView) a.editCanvas.getChildAt(0);
        View panel = a.findViewById(R.id.layout_options_panel);
        // Tapping the photo selects it and shows the adjustment panel.
        tap(photo);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The empty canvas clears the selection and the bars go; the photo's middle brings them back.
        tap(a.editCanvas, 5, a.editCanvas.getHeight() / 2f);
        assertEquals(View.GONE, panel.getVisibility());
        tap(photo);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Brightness 25 is neutral, and each step adds 2.55. At 40, (40 - 25) * 2.55 = 38.25, so A
        // (100, 110, 120) becomes (138, 148, 158).
        release(a, R.id.seek_bar_brightness, 40);
        int c = shot(a).getPixel(photo.getLeft() + 75, photo.getTop() + 150);
        assertEquals(Color.rgb(138, 148, 158), c);
        release(a, R.id.seek_bar_brightness, 25);
        // Contrast scales distance from 128 by progress / 50, so 80 gives 1.6. For red, (100 -
        // 128) * 1.6 + 128 = 83.2, which becomes 83; likewise 99 and 115.
        release(a, R.id.seek_bar_contrast, 80);
        c = shot(a).getPixel(photo.getLeft() + 75, photo.getTop() + 150);
        assertEquals(Color.rgb(83, 99, 115), c);
        release(a, R.id.seek_bar_contrast, 50);
        // Saturation 0 makes all three channels equal, which means fully grey.
        release(a, R.id.seek_bar_saturation, 0);
        c = shot(a).getPixel(photo.getLeft() + 75, photo.getTop() + 150);
        assertEquals(Color.rgb(109, 109, 109), c);
    }

    @Test
    public void flipMirrorsAndDeleteRemovesPhotoTabsAndToggleShowPanels() throws Exception {
        AddBackgroundActivity a = open();
        View photo = a.editCanvas.getChildAt(0);
        tap(photo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_flip_horizontal).getVisibility());
        a.findViewById(R.id.button_flip_horizontal).performClick();
        settle();
        Bitmap s = shot(a);
        // After the horizontal flip, A and B have swapped sides in the photo.
        assertEquals(B, s.getPixel(photo.getLeft() + 75, photo.getTop() + 150));
        assertEquals(A, s.getPixel(photo.getLeft() + 125, photo.getTop() + 150));
        a.findViewById(R.id.button_delete).performClick();
        settle();
        // Deleting the selected photo, the canvas's only child, leaves it empty.
        assertEquals(0, a.editCanvas.getChildCount());
        // Each tab is paired with the panel it must show; the add and backgrounds tabs both use
        // recycler_view_tools.
        int[][] tabs = {{R.id.text_view_add, R.id.recycler_view_tools}, {R.id.text_view_tune, R.id.scroll_view_options},
                {R.id.text_view_stickers, R.id.recycler_view_filters}, {R.id.text_view_backgrounds, R.id.recycler_view_tools},
                {R.id.text_view_filters, R.id.scroll_view_filters}, {R.id.text_view_decors, R.id.scroll_view_decor_stickers}};
        View toolbar = a.findViewById(R.id.layout_toolbar_container);
        for (int[] tab : tabs) {
            a.findViewById(tab[0]).performClick();
            settle();
            assertEquals(View.VISIBLE, toolbar.getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(tab[1]).getVisibility());
        }
        // The toggle hides the toolbar and a second press shows it again.
        a.findViewById(R.id.button_toggle_toolbar).performClick();
        settle();
        assertEquals(View.GONE, toolbar.getVisibility());
        a.findViewById(R.id.button_toggle_toolbar).performClick();
        settle();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void doneSavesCompositionOpensShareAndAsksForRating() throws Exception {
        AddBackgroundActivity a = open();
        // A fixed background makes the corner pixel of the saved picture predictable.
        a.findViewById(R.id.button_b_1).performClick();
        Bitmap expected = shot(a);
        a.findViewById(R.id.button_done).performClick();
        Intent[] share = new Intent[1];
        // The array lets the lambda store the intent. Because of the short-circuit, once an intent
        // is stored it is not popped again on later polls.
        waitFor(() -> share[0] != null || (share[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Im_Share_Activity.class.getName(), share[0].getComponent().getClassName());
        // The share screen gets the saved file's path in the "uri" extra.
        File saved = new File(share[0].getStringExtra("uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                a.getString(R.string.app_name)), saved.getParentFile());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(expected.getWidth(), out.getWidth());
        assertEquals(expected.getHeight(), out.getHeight());
        View photo = a.editCanvas.getChildAt(0);
        assertEquals(A, out.getPixel(photo.getLeft() + 75, photo.getTop() + 150));
        assertEquals(expected.getPixel(2, 2), out.getPixel(2, 2));
        // After saving, the rating dialog is showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Reopened, the editor lists the saved picture among the recent ones.
        AddBackgroundActivity again = Robolectric.buildActivity(AddBackgroundActivity.class, new Intent()).setup().get();
        // The reopened editor lists two recent pictures: the loaded Photo_1.png and the newly
        // saved one.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_view_tools)).getAdapter().getItemCount());
    }

    @Test
    public void failedSaveClosesTheDialogSaysSoAndOpensNoShare() throws Exception {
        AddBackgroundActivity a = open();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                a.getString(R.string.app_name));
        // The folder must be emptied first, because File.delete does not remove a directory that
        // still has files in it.
        new File(dir, "Photo_1.png").delete();
        dir.delete();
        // A link to itself where the folder should be: the folder cannot be made.
        Files.createSymbolicLink(dir.toPath(), dir.toPath().getFileName());
        doneFails(a, R.string.failed_to_create_directory);
        // A plain file where the folder should be: the picture cannot be written.
        dir.delete();
        dir.createNewFile();
        doneFails(a, R.string.toastImageSaveFailure);
    }

    /**
     * Clicks done, waits for the progress dialog to close, then expects the given failure toast
     * and no share screen.
     */
    private static void doneFails(AddBackgroundActivity a, int message) throws Exception {
        a.findViewById(R.id.button_done).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unreadableSavedPictureIsReportedAndTheLoadDialogCloses() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        // Three bytes cannot be decoded as an image, so loading must fail.
        Files.write(new File(dir, "Photo_1.png").toPath(), new byte[]{1, 2, 3});
        AddBackgroundActivity a = Robolectric.buildActivity(AddBackgroundActivity.class, new Intent()).setup().get();
        // The load dialog must both appear and close even though the decode fails.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.failed_to_load_bitmap), ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.editCanvas.getChildCount());
    }

    @Test
    public void ratingPromptRateOpensStoreLaterCloses() throws Exception {
        // A plain Activity is enough to host the prompt.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new RatingPrompt().show(a);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal and the start of the store intent before the checks.
        TestFlows.idle();
        assertFalse(d.isShowing());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        new RatingPrompt().show(a);
        d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestFlows.idle();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static Bitmap background(AddBackgroundActivity a) {
        // Reads the background bitmap from the R.id.image view; this throws ClassCastException if
        // its drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void barsSnapToTheirMiddleWhenReleasedNearIt() throws Exception {
        AddBackgroundActivity a = open();
        // Selecting the photo shows the bars.
        tap(a.editCanvas.getChildAt(0));
        // Each row is {bar, release point, expected progress}. Brightness snaps 24 and 26 to 25
        // but keeps 23 and 27. Contrast snaps 46 and 54 to 50 but keeps 45. Saturation snaps 47 to
        // 50 but keeps 55.
        int[][] cases = {{R.id.seek_bar_brightness, 24, 25}, {R.id.seek_bar_brightness, 26, 25},
                {R.id.seek_bar_brightness, 23, 23}, {R.id.seek_bar_brightness, 27, 27},
                {R.id.seek_bar_contrast, 46, 50}, {R.id.seek_bar_contrast, 54, 50},
                {R.id.seek_bar_contrast, 45, 45}, {R.id.seek_bar_saturation, 55, 55}, {R.id.seek_bar_saturation, 47, 50}};
        for (int[] k : cases) {
            release(a, k[0], k[1]);
            assertEquals(k[2], ((SeekBar) a.findViewById(k[0])).getProgress());
        }
    }

    @Test
    public void filtersRunContrastThenBrightnessAndFiftyIsNeutral() throws Exception {
        AddBackgroundActivity a = open();
        Bitmap plain = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        plain.eraseColor(A);
        GpuImageView v = new GpuImageView(a);
        v.setOrgBit(plain);
        // With no values set, rendering leaves the colour unchanged.
        assertEquals(A, render(a, v));
        v.setCoSeekVal(100);
        v.setBrSeekVal(50);
        // Contrast x2 around 128 first (72, 92, 112), then brightness +63.75.
        assertEquals(Color.rgb(136, 156, 176), render(a, v));
    }

    private static int render(AddBackgroundActivity a, GpuImageView v) {
        // Renders through a progress dialog whose dismissal is handled by v's
        // DismissRestoreListener. PhotoSaveTask runs synchronously on this thread, and idling lets
        // the dismissal callbacks run before pixel (1, 1) is read.
        ProgressDialog d = ProgressDialog.show(a, "", "", true);
        d.setOnDismissListener(v.new DismissRestoreListener());
        new PhotoSaveTask(v, d).run();
        TestFlows.idle();
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void pickedBackgroundIsRescaledUnlessItFitsAndTouchesALimit() throws Exception {
        AddBackgroundActivity a = open();
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The available area is the screen width by the screen height minus 105 dp.
        int w = dm.widthPixels, h = dm.heightPixels - ImageUtils.dpToPx(a, 105);
        // {picture w, h, expected w, h}: both sides under grows to fit, touching one is kept, over shrinks.
        int[][] cases = {{w / 4, h / 8, w, h / 8 * 4}, {w, h / 2, w, h / 2}, {w / 2, h, w / 2, h}, {2 * w, h / 2, w, h / 4}};
        for (int[] k : cases) {
            // Each round goes through the gallery pick with any picture. The crop result then
            // supplies the sized picture directly through EXTRA_RESULT_URI.
            a.findViewById(R.id.button_save).performClick();
            shadowOf(a).receiveResult(TestFlows.nextForResult(a, 9072).intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(TestFlows.writePicture("any.png", 60, 90))));
            File picture = TestFlows.writePicture("p" + k[0] + "x" + k[1] + ".png", k[0], k[1]);
            shadowOf(a).receiveResult(TestFlows.nextForResult(a, CropHelper.CROP_REQUEST_CODE).intent, Activity.RESULT_OK,
                    new Intent().putExtra(CropImageActivity.EXTRA_RESULT_URI, Uri.fromFile(picture)));
            // A delta of 1 allows for rounding when scaling.
            assertEquals(k[2], background(a).getWidth(), 1);
            assertEquals(k[3], background(a).getHeight(), 1);
        }
    }

    @Test
    public void trimCropsOnlyFullyTransparentBorders() {
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A bitmap that is transparent everywhere comes back as the same instance.
        assertSame(b, ImageUtils.trimBitmap(b));
        // Alpha 1 already counts as visible. The bounds x 2 to 6 and y 3 to 5 give 5 x 3, and the
        // red pixel at (6, 5) moves to (4, 2).
        b.setPixel(2, 3, Color.argb(1, 0, 0, 0));
        b.setPixel(6, 5, Color.RED);
        Bitmap t = ImageUtils.trimBitmap(b);
        assertEquals(5, t.getWidth());
        assertEquals(3, t.getHeight());
        assertEquals(Color.RED, t.getPixel(4, 2));
    }
}
