/*
 * Robolectric tests of adding text to the compose screen. A cut-out PNG is written into the app's
 * DCIM folder, and AddBackgroundActivity is opened and waits until the cut-out is the canvas's
 * only child. The text button's request, taken from TestFlows.nextForResult under code 234, is run
 * through a real TextActivity, and the result is fed back with receiveResult. The helpers drive
 * the text screen, send touches through the root view and render views to bitmaps. The tests cover
 * adding, dragging, editing by double tap, cancelling, the extras the text screen returns, the
 * font grid order and drawing with an empty font name.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import unnamed.TextInfo;
import unnamed.TextStickerView;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /** The compose screen on a cut-out handed over the way the feather screen does. */
    private static AddBackgroundActivity openCompose() throws Exception {
        // The bare Activity only supplies a Context, for the app name string and for the Intent.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        // The intent below carries no extras, so DCIM/<app name>/cut.png is the only cut-out the
        // compose screen can show.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                any.getString(R.string.app_name));
        // mkdirs returns false when the folder already exists; the result is ignored so that a
        // rerun still works.
        dir.mkdirs();
        Bitmap cut = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // An opaque 60x80 image gives the compose screen a non-empty cut-out to place.
        cut.eraseColor(0xFF00FF00);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cut.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddBackgroundActivity aba = Robolectric.buildActivity(AddBackgroundActivity.class,
                new Intent(any, AddBackgroundActivity.class)).setup().get();
        // Placing the cut-out is awaited, not assumed to be immediate; exactly one child means any
        // text view added later sits at index 1.
        TestFlows.waitFor(() -> aba.editCanvas.getChildCount() != 0, 10);
        assertEquals(1, aba.editCanvas.getChildCount());
        return aba;
    }

    /** Runs the text screen on the request: types the word, taps font cell fontIndex (-1: none), presses done. */
    static Intent runTextScreen(ShadowActivity.IntentForResult request, String word, int fontIndex) {
        // The request's own intent is used, so the text screen starts from exactly the extras the
        // compose screen sent.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        ((EditText) text.findViewById(R.id.text_screen_input)).setText(word);
        // A negative index skips the grid, so the font name passed in is returned unchanged.
        if (fontIndex >= 0) {
            clickCell(text, fontIndex);
        }
        text.findViewById(R.id.text_screen_done).performClick();
        // Done must both finish the screen and set RESULT_OK; the caller passes the returned
        // intent to receiveResult.
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        return shadowOf(text).getResultIntent();
    }

    static void clickCell(TextActivity text, int position) {
        GridView grid = (GridView) text.findViewById(R.id.gridView1);
        // setSelection brings the cell into the laid-out range, and idling lets that layout run
        // before its view is looked up.
        grid.setSelection(position);
        TestFlows.idle();
        // getChildAt counts only visible children. For example, position 33 with first visible
        // position 20 gives child 13.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, position);
    }

    static void touch(View v, int action, float x, float y, long t) {
        // Down time and event time are both t, and meta state is 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event can be recycled because dispatch has already finished with it.
        e.recycle();
    }

    /**
     * Presses the middle of v through its window, so the view on top there gets it, and releases
     * (dx, dy) further; (0, 0) is a tap.
     */
    static void drag(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is in window coordinates. For example, a 60x40 view at (100, 200) is pressed
        // at (130, 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Dispatching to the root view lets hit-testing pick whichever view is on top at that
        // point, as a real finger would.
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        // Down, move and up are 20 ms apart; the move already reaches the final offset.
        touch(window, MotionEvent.ACTION_DOWN, x, y, t);
        touch(window, MotionEvent.ACTION_MOVE, x + dx, y + dy, t + 20);
        touch(window, MotionEvent.ACTION_UP, x + dx, y + dy, t + 40);
    }

    static Bitmap draw(View v) {
        // The view must already be laid out, because createBitmap throws for a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void composeTextAddDragDoubleTapEditAndCancel() throws Exception {
        AddBackgroundActivity aba = openCompose();
        aba.findViewById(R.id.button_text).performClick();
        ShadowActivity.IntentForResult request = TestFlows.nextForResult(aba, 234);
        Bundle sent = request.intent.getExtras();
        // A new text starts empty, and the request offers an X position that the new view must
        // take.
        assertEquals("", sent.getString("text"));
        int x = sent.getInt("X");

        // Font cell 4 is expected to give font8.ttf.
        shadowOf(aba).receiveResult(request.intent, Activity.RESULT_OK, runTextScreen(request, "Howzat", 4));
        TestFlows.idle();
        assertEquals(2, aba.editCanvas.getChildCount());
        TextStickerView view = (TextStickerView) aba.editCanvas.getChildAt(1);
        TextInfo info = view.getTextInfo();
        assertEquals("Howzat", info.text);
        assertEquals("font8.ttf", info.fontName);
        // The new view sits at the X from the request, within half a pixel.
        assertEquals(x, view.getX(), 0.5f);

        // The word is drawn, and in the chosen font: the same view in the default font looks different.
        Bitmap inFont = draw(view);
        TextStickerView plain = new TextStickerView(aba);
        info.fontName = "";
        plain.setTextInfo(info);
        plain.layout(0, 0, view.getWidth(), view.getHeight());
        assertFalse(inFont.sameAs(draw(plain)));

        // The view moves by the drag's 40 on X; the 30 on Y is not checked.
        drag(view, 40, 30);
        assertEquals(x + 40, view.getX(), 0.5f);
        // Advancing the clock a second separates the drag from the two taps below, so only those
        // taps are close together in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Double tap: the text screen opens with the current values, done updates this view.
        drag(view, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(view, 0, 0);
        // A double tap reopens the text screen under the same request code, carrying the current
        // text, font and moved X.
        ShadowActivity.IntentForResult edit = TestFlows.nextForResult(aba, 234);
        assertNotNull(edit);
        assertEquals("Howzat", edit.intent.getStringExtra("text"));
        assertEquals("font8.ttf", edit.intent.getStringExtra("fontName"));
        assertEquals(x + 40, edit.intent.getIntExtra("X", 0));
        // No font cell is tapped, so the font name sent in is kept.
        shadowOf(aba).receiveResult(edit.intent, Activity.RESULT_OK, runTextScreen(edit, "Six", -1));
        assertEquals(2, aba.editCanvas.getChildCount());
        // The existing view is updated in place; no second text view is added.
        assertSame(view, aba.editCanvas.getChildAt(1));
        assertEquals("Six", view.getTextInfo().text);
        assertEquals("font8.ttf", view.getTextInfo().fontName);
        assertEquals(x + 40, view.getX(), 0.5f);

        // Cancel changes nothing.
        aba.findViewById(R.id.button_text).performClick();
        ShadowActivity.IntentForResult again = TestFlows.nextForResult(aba, 234);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, again.intent).setup().get();
        text.findViewById(R.id.text_screen_cancel).performClick();
        // Whatever result code and intent cancel leaves are forwarded, and the canvas must be
        // unchanged.
        shadowOf(aba).receiveResult(again.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals(2, aba.editCanvas.getChildCount());
        assertEquals("Six", view.getTextInfo().text);
    }

    @Test
    public void textScreenPreviewsAndReturnsEveryKeyWithTextAndFont() throws Exception {
        AddBackgroundActivity aba = openCompose();
        aba.findViewById(R.id.button_text).performClick();
        ShadowActivity.IntentForResult request = TestFlows.nextForResult(aba, 234);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        TextView preview = (TextView) text.findViewById(R.id.text_screen_preview);
        // The typeface is kept so that the font tap below can be shown to change the preview.
        Typeface before = preview.getTypeface();
        ((EditText) text.findViewById(R.id.text_screen_input)).setText("Go");
        assertEquals("Go", preview.getText().toString());
        clickCell(text, 2);
        assertNotSame(before, preview.getTypeface());
        text.findViewById(R.id.text_screen_done).performClick();

        Bundle sent = request.intent.getExtras();
        Bundle back = shadowOf(text).getResultIntent().getExtras();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Fourteen extras come back in all.
        assertEquals(14, back.size());
        // Every extra that was sent must come back: text and fontName with the new values, the
        // rest compared as strings.
        for (String key : sent.keySet()) {
            if (key.equals("text")) {
                assertEquals("Go", back.getString(key));
            } else if (key.equals("fontName")) {
                // Font cell 2 is expected to give font4.ttf.
                assertEquals("font4.ttf", back.getString(key));
            } else {
                assertEquals(key, String.valueOf(sent.get(key)), String.valueOf(back.get(key)));
            }
        }
        assertEquals("0", back.getString("bgDrawable"));
    }

    @Test
    public void fontGridOrderMatchesTheNames() throws Exception {
        // A minimal intent with only text and fontName is enough to open the text screen directly.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), TextActivity.class)
                .putExtra("text", "").putExtra("fontName", "");
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        GridView grid = (GridView) text.findViewById(R.id.gridView1);
        assertEquals(34, grid.getCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            clickCell(text, i);
            // The same visible-index arithmetic as in clickCell finds the tapped cell.
            TextView cell = (TextView) grid.getChildAt(i - grid.getFirstVisiblePosition());
            assertEquals(cell.getText().toString(), text.fontName);
            // Set.add returns false for a duplicate, so each of the 34 cells must name a different
            // font.
            assertTrue(names.add(text.fontName));
        }
        // File extensions are kept as listed, in mixed case.
        assertTrue(names.contains("font9.TTF") && names.contains("font22.otf"));
        text.findViewById(R.id.text_screen_done).performClick();
        // The last tap, on cell 33, decides the font returned.
        assertEquals("font44.ttf", shadowOf(text).getResultIntent().getStringExtra("fontName"));
    }

    @Test
    public void emptyFontNameDrawsInTheDefaultFont() throws Exception {
        AddBackgroundActivity aba = openCompose();
        aba.findViewById(R.id.button_text).performClick();
        ShadowActivity.IntentForResult request = TestFlows.nextForResult(aba, 234);
        Intent result = runTextScreen(request, "Four", -1);
        // With no cell tapped and an empty name sent in, the empty name comes back.
        assertEquals("", result.getStringExtra("fontName"));
        shadowOf(aba).receiveResult(request.intent, Activity.RESULT_OK, result);
        TestFlows.idle();
        TextStickerView view = (TextStickerView) aba.editCanvas.getChildAt(1);
        Bitmap drawn = draw(view);
        int white = 0;
        // The word is expected to show as opaque white pixels; more than 100 of them shows text
        // was drawn in the default font.
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (drawn.getPixel(x, y) == 0xFFFFFFFF) {
                    white++;
                }
            }
        }
        assertTrue(white > 100);
    }
}
