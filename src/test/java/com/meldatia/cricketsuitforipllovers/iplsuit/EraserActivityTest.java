/*
 * Exercises the eraser screen, opened fresh before every test from the start screen's edit button
 * on a 300 x 200 picture that the EraseView holds at 320 x 213. Touches are given in bitmap
 * coordinates and shifted onto the centred picture before dispatch. Results are read straight from
 * the view's edit bitmap and compared with its original bitmap. The tests cover the circle size,
 * offset and smooth bars, restoring by drag, clearing and restoring by colour, zoom, the undo,
 * redo and reset history, the preview buttons, the home dialog, and the hand-off to the feather
 * screen.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;
import com.meldatia.cricketsuitforipllovers.demo.Im_StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.EraseView;
import unnamed.SharedImageState;

/**
 * The eraser opened from the start screen on a 320 x 213 picture (red left half, blue right half,
 * green square in the middle), driven through its tabs, bars, buttons and touches on the EraseView.
 */
@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private static final int GREEN = 0xFF00FF00;

    /**
     * Recreated by openEraser before each test, so no stroke or history carries over between
     * tests.
     */
    private EraserActivity activity;
    private EraseView view;

    @Before
    public void openEraser() throws Exception {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        Intent next = TestFlows.pickAndCrop(start, R.id.btnStartedit, TestFlows.writePicture("p.png", 300, 200));
        activity = Robolectric.buildActivity(EraserActivity.class, next).setup().get();
        TestFlows.idle();
        view = (EraseView) ((RelativeLayout) activity.findViewById(R.id.ll_canvas)).getChildAt(0);
        // 300 x 200 scaled to a width of 320 gives 200 * 320 / 300 = 213.3, kept as 213.
        assertEquals(320, view.imageWidth);
        assertEquals(213, view.imageHeight);
    }

    /** Sends one event at bitmap point (x, y) of the centred picture. */
    private void touch(int action, float x, float y) {
        // The picture sits centred, so the spare width and height are split evenly. For example,
        // in a 480 px wide view the 320 px picture starts at x 80.
        float left = (view.getWidth() - view.imageWidth) / 2;
        float top = (view.getHeight() - view.imageHeight) / 2;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, left + x, top + y, 0);
        view.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool once the view has handled it.
        e.recycle();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // The midpoint MOVE makes sure the view receives at least one move between down and up.
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private int px(int x, int y) {
        return view.editBitmap.getPixel(x, y);
    }

    private void tab(int n) {
        activity.tabLayout.getChildAt(n).performClick();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertButton(int id, boolean enabled) {
        View button = activity.findViewById(id);
        assertEquals(enabled, button.isEnabled());
        // Enabled buttons are fully opaque and disabled ones exactly 0.3, with no tolerance.
        assertEquals(enabled ? 1f : 0.3f, button.getAlpha(), 0f);
    }

    @Test
    public void sizeTabDragErasesSoftCircleAboveFinger() {
        tab(1);
        assertEquals(View.VISIBLE, activity.sizeLayout.getVisibility());
        // size 20 (radius 10), offset 50, smooth 5: the finger runs along y = 110, the circle along y = 60
        drag(30, 110, 90, 110);
        // (60, 60) lies on the circle's path 50 px above the finger and is fully cleared. x < 160
        // is the red half.
        assertEquals(0, px(60, 60));
        // At 7 px from the path the pixel lies between the hard core and the radius, so only part
        // of its alpha is left.
        int soft = px(60, 67) >>> 24;
        assertTrue("soft edge alpha " + soft, soft > 0 && soft < 255);
        // At 12 px from the path the pixel is beyond the radius of 10 and stays red.
        assertEquals(RED, px(60, 72));
        // The finger's own row is untouched, because the circle is drawn at the offset.
        assertEquals(RED, px(60, 110));
        assertEquals(RED, px(100, 60));
    }

    @Test
    public void circleSizeOffsetAndSmoothFollowTheirBars() {
        // Offset 0 puts the circle under the finger. Smooth 0 gives a hard edge, so each pixel is
        // either cleared or untouched.
        activity.offsetSeekBar.setProgress(0);
        activity.circleSeekBar.setProgress(60);
        activity.smoothSeekBar.setProgress(0);
        touch(MotionEvent.ACTION_DOWN, 80, 100);
        touch(MotionEvent.ACTION_UP, 80, 100);
        assertEquals(0, px(80, 100));
        // The cleared disc reaches 27 px from the touch but not 31, in both x and y.
        assertEquals(0, px(107, 100));
        assertEquals(RED, px(111, 100));
        assertEquals(RED, px(80, 131));
    }

    @Test
    public void dragTabPaintsOriginalBack() {
        drag(30, 110, 90, 110);
        assertEquals(0, px(60, 60));
        tab(2);
        // Tab 2 switches the view to MODE_CIRCLE, and the same drag then paints the original back
        // over the erased band.
        assertEquals(EraseView.MODE_CIRCLE, view.getMode());
        drag(30, 110, 90, 110);
        assertEquals(RED, px(60, 60));
        assertEquals(RED, px(40, 60));
    }

    @Test
    public void magicClearsAndRestoresByColour() {
        // No tab selects a magic mode; the mode is set on the view, the bar is the real one.
        view.setMode(EraseView.MODE_MAGIC);
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        touch(MotionEvent.ACTION_UP, 40, 40);
        // The threshold applies as soon as the bar changes. Red taken from (40, 40) is cleared
        // everywhere, including (10, 200), while blue and green stay.
        activity.magicSeekBar.setProgress(10);
        assertEquals(0, px(40, 40));
        assertEquals(0, px(10, 200));
        assertEquals(BLUE, px(300, 40));
        assertEquals(GREEN, px(150, 106));
        // threshold 0 clears nothing: every pixel of the mask comes back
        activity.magicSeekBar.setProgress(0);
        assertTrue(view.editBitmap.sameAs(view.originalBitmap));

        activity.magicSeekBar.setProgress(10);
        assertEquals(0, px(40, 40));
        // After a tap in restore mode, a wider threshold brings back every cleared pixel.
        view.setMode(EraseView.MODE_MAGIC_RESTORE);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
        activity.magicSeekBar.setProgress(20);
        assertTrue(view.editBitmap.sameAs(view.originalBitmap));
    }

    @Test
    public void zoomBarScalesViewAndDragDoesNotPaint() {
        tab(3);
        assertEquals(View.VISIBLE, activity.scaleLayout.getVisibility());
        activity.scaleSeekBar.setProgress(100);
        // Progress 100 doubles the scale on both axes, and progress 0 returns it to 1.
        assertEquals(2f, view.getScaleX(), 1e-6f);
        assertEquals(2f, view.getScaleY(), 1e-6f);
        drag(30, 110, 90, 110);
        // While zooming, a drag changes no pixels.
        assertTrue(view.editBitmap.sameAs(view.originalBitmap));
        activity.scaleSeekBar.setProgress(0);
        assertEquals(1f, view.getScaleX(), 1e-6f);
    }

    @Test
    public void undoRedoResetMoveThroughStrokes() {
        // With no stroke yet there is nothing to undo or redo.
        assertButton(R.id.btn_canvas_undo, false);
        assertButton(R.id.btn_canvas_redo, false);
        drag(30, 110, 90, 110);
        // afterA is compared later, so the test relies on later strokes not changing the bitmap
        // getResultBitmap returned.
        Bitmap afterA = view.getResultBitmap();
        assertButton(R.id.btn_canvas_undo, true);
        drag(200, 180, 280, 180);
        Bitmap afterB = view.getResultBitmap();

        click(R.id.btn_canvas_undo);
        assertTrue(view.editBitmap.sameAs(afterA));
        assertButton(R.id.btn_canvas_undo, true);
        assertButton(R.id.btn_canvas_redo, true);
        click(R.id.btn_canvas_redo);
        assertTrue(view.editBitmap.sameAs(afterB));
        // Redo is disabled again once the newest stroke is reached.
        assertButton(R.id.btn_canvas_redo, false);
        click(R.id.btn_canvas_reset);
        assertTrue(view.editBitmap.sameAs(view.originalBitmap));
        assertButton(R.id.btn_canvas_undo, false);
        // Reset counts as a step that can be redone, while undo has nothing left.
        assertButton(R.id.btn_canvas_redo, true);
    }

    @Test
    public void newStrokeAfterUndoDropsTheRedoTail() {
        drag(30, 110, 90, 110);
        Bitmap afterA = view.getResultBitmap();
        drag(200, 180, 280, 180);
        click(R.id.btn_canvas_undo);
        drag(30, 190, 90, 190);
        // Stroke C after the undo drops stroke B, so redo has nothing left.
        assertButton(R.id.btn_canvas_redo, false);
        // Three entries remain in the history once B's entry is gone.
        assertEquals(3, view.pixelHistory.size());
        // B ran along y = 180, so with offset 50 it erased around y = 130. Blue there shows B was
        // not reapplied.
        assertEquals(BLUE, px(240, 130));
        click(R.id.btn_canvas_undo);
        assertTrue(view.editBitmap.sameAs(afterA));
        click(R.id.btn_canvas_undo);
        assertTrue(view.editBitmap.sameAs(view.originalBitmap));
        assertButton(R.id.btn_canvas_undo, false);
    }

    @Test
    public void eachPreviewButtonShowsItsPicture() {
        tab(0);
        assertEquals(View.VISIBLE, activity.tabPanel.getVisibility());
        // Tab 0 shows the help panel and hides the size bars.
        assertEquals(View.GONE, activity.sizeLayout.getVisibility());
        int[][] pairs = {{R.id.btn_hlp, R.drawable.helphole}, {R.id.btn_hole1, R.drawable.hole1},
                {R.id.btn_hole2, R.drawable.hole2}, {R.id.btn_hole3, R.drawable.hole3},
                {R.id.btn_hole4, R.drawable.hole4}, {R.id.btn_hole5, R.drawable.hole5},
                {R.id.btn_hole6, R.drawable.hole6}, {R.id.btn_hole7, R.drawable.hole7},
                {R.id.btn_hole8, R.drawable.hole8}, {R.id.btn_m1, R.drawable.helpm},
                {R.id.btn_m2, R.drawable.m1}, {R.id.btn_m3, R.drawable.m2}, {R.id.btn_m4, R.drawable.m3},
                {R.id.btn_m5, R.drawable.m4}, {R.id.btn_m6, R.drawable.m5}, {R.id.btn_m7, R.drawable.m6},
                {R.id.btn_m8, R.drawable.m7}};
        ImageView preview = activity.findViewById(R.id.preview_image);
        // Each button must show its own drawable. The resource name labels any failing pair.
        for (int[] pair : pairs) {
            click(pair[0]);
            Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            assertTrue(activity.getResources().getResourceEntryName(pair[1]),
                    shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), pair[1])));
        }
    }

    @Test
    public void homeAsksAndYesReturnsToStart() {
        click(R.id.btn_hom);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.home_msg), shadowOf(dialog).getMessage().toString());
        // The negative button starts the start screen and finishes the eraser.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestFlows.idle();
        assertEquals(Im_StartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okOpensFeatherWithTheCutOut() {
        drag(30, 110, 90, 110);
        click(R.id.btn_ok_canvas);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), next.getComponent().getClassName());
        // The erased bitmap is handed to the next screen through SharedImageState, with identical
        // pixels.
        assertTrue(SharedImageState.sharedBitmap.sameAs(view.editBitmap));
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, next).setup().get();
        TestFlows.idle();
        ImageView shown = feather.findViewById(R.id.img_content_feather);
        Bitmap cutOut = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The feather screen shows the cut-out with the erased band gone and the finger's row
        // still red.
        assertEquals(0, cutOut.getPixel(60, 60));
        assertEquals(RED, cutOut.getPixel(60, 110));
        // The eraser stays open under the feather screen.
        assertFalse(activity.isFinishing());
    }
}
