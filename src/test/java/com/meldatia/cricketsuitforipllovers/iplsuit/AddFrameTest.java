/*
 * Exercises the frame editor under Robolectric, reached each time from the start screen's Add
 * Frame button with a 400 x 300 picture. Each test drives the screen only through clicks,
 * synthetic taps and drags, and the results it feeds back, then checks what the screen shows and
 * what it starts. The shared photo is red on the left, blue on the right and green in the centre.
 * Text stickers and player stickers both land in the rl_sticker container. The save tests also
 * read the PNG written under DCIM and watch for the share screen, the rating dialog or the failure
 * toast.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;
import com.meldatia.cricketsuitforipllovers.demo.Im_Share_Activity;
import com.meldatia.cricketsuitforipllovers.demo.Im_StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.StickerImageView;
import unnamed.TextStickerView;

@RunWith(RobolectricTestRunner.class)
public class AddFrameTest {

    /** The frame screen reached from the start screen's Add Frame on a 400 x 300 picture. */
    private static AddFrame openFrame() throws Exception {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        Intent next = TestFlows.pickAndCrop(start, R.id.btnStartAddFrame, TestFlows.writePicture("f.png", 400, 300));
        // Checks the pick-and-crop flow routed to AddFrame before that intent is used to build it.
        assertEquals(AddFrame.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddFrame.class, next).setup().get();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up 30 ms apart at the same point, so the sticker sees a short press with no
        // movement.
        TextTest.touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        TextTest.touch(v, MotionEvent.ACTION_UP, x, y, t + 30);
    }

    /** Taps thumbnail i of the player list (64 dp cells, 4 dp margins); returns the sticker it added. */
    private static StickerImageView addPlayer(AddFrame frame, int i) {
        ViewGroup stickers = (ViewGroup) frame.findViewById(R.id.rl_sticker);
        View players = frame.findViewById(R.id.rv_background);
        float dp = frame.getResources().getDisplayMetrics().density;
        // Each 64 dp cell plus 4 dp margins on both sides gives a 72 dp stride, and cell 0's
        // centre is 4 + 32 = 36 dp. For i = 2 at density 2 the tap lands at (36 + 144) * 2 = 360
        // px.
        tap(players, (36 + 72 * i) * dp, players.getHeight() / 2f);
        TestFlows.idle();
        // Relies on the new sticker being appended last to the container.
        return (StickerImageView) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    /** Whether the sticker shows its controls: its red delete handle (off the white cross). */
    private static boolean showsControls(StickerImageView v) {
        float r = 12 * v.getResources().getDisplayMetrics().density;
        // Samples inside the handle circle of radius 12 dp, a third of the radius below the top
        // edge, away from its centre where the cross is drawn. At density 1 that is pixel (width -
        // 12, 4), which must be exactly opaque red.
        return TextTest.draw(v).getPixel((int) (v.getWidth() - r), (int) (r / 3)) == 0xFFFF0000;
    }

    @Test
    public void frameTextAddsAMovableTextViewAndCancelChangesNothing() throws Exception {
        AddFrame frame = openFrame();
        ViewGroup stickers = (ViewGroup) frame.findViewById(R.id.rl_sticker);
        frame.findViewById(R.id.im_tv_text).performClick();
        // The Text tab must start a screen for a result, and 234 is passed as the request code to
        // match.
        ShadowActivity.IntentForResult request = TestFlows.nextForResult(frame, 234);
        assertEquals("", request.intent.getStringExtra("text"));
        // The -1 defaults make a missing X or Y extra fail the position checks below.
        int x = request.intent.getIntExtra("X", -1);
        int y = request.intent.getIntExtra("Y", -1);

        // The text screen's result is handed back as RESULT_OK, as the system would deliver it.
        shadowOf(frame).receiveResult(request.intent, Activity.RESULT_OK, TextTest.runTextScreen(request, "Yorker", 7));
        TestFlows.idle();
        assertEquals(1, stickers.getChildCount());
        TextStickerView view = (TextStickerView) stickers.getChildAt(0);
        assertEquals("Yorker", view.getTextInfo().text);
        assertEquals("font11.ttf", view.getTextInfo().fontName);
        // The new view must be placed at the X and Y sent out with the request, within half a
        // pixel.
        assertEquals(x, view.getX(), 0.5f);
        assertEquals(y, view.getY(), 0.5f);

        // A drag moves the text view by exactly the finger's offset.
        TextTest.drag(view, 25, 45);
        assertEquals(x + 25, view.getX(), 0.5f);
        assertEquals(y + 45, view.getY(), 0.5f);

        frame.findViewById(R.id.im_btn_add_text).performClick();
        ShadowActivity.IntentForResult again = TestFlows.nextForResult(frame, 234);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, again.intent).setup().get();
        text.findViewById(R.id.text_screen_cancel).performClick();
        // The cancelled screen's own result code and intent are delivered, so the frame handles a
        // real cancel and must add or change nothing.
        shadowOf(frame).receiveResult(again.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals(1, stickers.getChildCount());
        assertEquals("Yorker", view.getTextInfo().text);
    }

    @Test
    public void framesSetTheOverlayAndPlayersAreAddedMovedSelectedAndRemoved() throws Exception {
        AddFrame frame = openFrame();
        Bitmap photo = ((BitmapDrawable) ((ImageView) frame.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        // The shown photo has been made square.
        assertEquals(photo.getWidth(), photo.getHeight());
        int s = photo.getWidth();
        // Red at an eighth of the way in and blue at seven eighths show that the whole width of
        // the picture survives.
        assertEquals(0xFFFF0000, photo.getPixel(s / 8, s / 2));
        assertEquals(0xFF0000FF, photo.getPixel(s * 7 / 8, s / 2));
        assertEquals(0xFF00FF00, photo.getPixel(s / 2, s / 2));

        frame.findViewById(R.id.im_tv_sticker).performClick();
        assertEquals(View.VISIBLE, frame.findViewById(R.id.rl_sticker_panel).getVisibility());
        ImageView overlay = (ImageView) frame.findViewById(R.id.iv_secondary_background);
        int[] buttons = {R.id.bt_none_backgrounds, R.id.bt_select_backgrounds, R.id.bt_image1_backgrounds,
                R.id.bt_image2_backgrounds, R.id.bt_image3_backgrounds, R.id.bt_image4_backgrounds,
                R.id.bt_image5_backgrounds, R.id.bt_image6_backgrounds, R.id.bt_image7_backgrounds};
        int[] frames = {R.drawable.remove, R.drawable.pictures, R.drawable.bkg1, R.drawable.bkg2, R.drawable.bkg3,
                R.drawable.bkg4, R.drawable.bkg5, R.drawable.bkg6, R.drawable.bkg7};
        // buttons[i] must put exactly frames[i] into the overlay. sameAs compares pixels, so the
        // overlay must hold the undecorated resource bitmap.
        for (int i = 0; i < buttons.length; i++) {
            frame.findViewById(buttons[i]).performClick();
            Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
            assertTrue(shown.sameAs(BitmapFactory.decodeResource(frame.getResources(), frames[i])));
        }

        frame.findViewById(R.id.im_tv_background).performClick();
        TestFlows.idle();
        assertEquals(View.VISIBLE, frame.findViewById(R.id.rv_background).getVisibility());
        StickerImageView first = addPlayer(frame, 0);
        StickerImageView second = addPlayer(frame, 1);
        ViewGroup stickers = (ViewGroup) frame.findViewById(R.id.rl_sticker);
        assertEquals(2, stickers.getChildCount());

        // The sticker starts at (0, 0): a 30, 40 drag leaves it at exactly (30, 40).
        TextTest.drag(second, 30, 40);
        assertEquals(30, second.getX(), 0.5f);
        assertEquals(40, second.getY(), 0.5f);

        // Tapping near the bottom-left corner selects the sticker without touching the delete
        // handle at the top right.
        tap(second, 5, second.getHeight() - 5);
        assertTrue(showsControls(second));

        float r = 12 * frame.getResources().getDisplayMetrics().density;
        // A tap on the handle's centre, 12 dp in from the top-right corner, removes only this
        // sticker.
        tap(second, second.getWidth() - r, r);
        assertEquals(1, stickers.getChildCount());
        assertEquals(first, stickers.getChildAt(0));
    }

    @Test
    public void controlsShowOnOneStickerAtATime() throws Exception {
        AddFrame frame = openFrame();
        frame.findViewById(R.id.im_tv_background).performClick();
        TestFlows.idle();
        StickerImageView[] players = {addPlayer(frame, 0), addPlayer(frame, 1), addPlayer(frame, 2)};
        // Each tap must move the controls: only the tapped sticker shows them, and the previous
        // one loses them.
        for (StickerImageView tapped : players) {
            tap(tapped, 5, tapped.getHeight() - 5);
            for (StickerImageView p : players) {
                assertEquals(p == tapped, showsControls(p));
            }
        }
        // A tap on the photo outside every sticker clears all selections.
        tap(frame.findViewById(R.id.iv_photo), 200, 200);
        for (StickerImageView p : players) {
            assertFalse(showsControls(p));
        }
        tap(players[0], 5, players[0].getHeight() - 5);
        // Opening the text screen also hides the selected sticker's controls.
        frame.findViewById(R.id.im_tv_text).performClick();
        assertFalse(showsControls(players[0]));
    }

    @Test
    public void saveWritesTheCompositionOpensShareAndRatingAndCloses() throws Exception {
        AddFrame frame = openFrame();
        frame.findViewById(R.id.im_tv_background).performClick();
        TestFlows.idle();
        StickerImageView player = addPlayer(frame, 0);
        // Moves the player to (50, 50) in the canvas. Selecting it next checks that its controls
        // stay out of the saved picture.
        TextTest.drag(player, 50, 50);
        tap(player, 5, player.getHeight() - 5);
        View canvas = frame.findViewById(R.id.rl_edit_photo_container);

        frame.findViewById(R.id.im_btn_save).performClick();
        // The save runs until the screen finishes, given up to 10 s.
        assertTrue(TestFlows.waitFor(frame::isFinishing, 10));
        Intent share = shadowOf(frame).getNextStartedActivity();
        assertEquals(Im_Share_Activity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved file's path in the "uri" extra.
        File saved = new File(share.getStringExtra("uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                frame.getString(R.string.folderName)), saved.getParentFile());
        assertTrue(saved.getName().matches("Photo_\\d+\\.png"));
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        assertEquals("Rate this app", shadowOf(rating).getTitle().toString());

        // The saved picture: the square photo as shown (the canvas trimmed to it) with the player
        // where it was dragged, without controls, and the label in its corner.
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        int w = picture.getWidth();
        int h = picture.getHeight();
        // The picture is the square photo, so its side is the canvas's shorter side.
        assertEquals(Math.min(canvas.getWidth(), canvas.getHeight()), w);
        assertEquals(w, h);
        assertEquals(0xFF00FF00, picture.getPixel(w / 2, h / 2));
        // Only horizontal trimming is assumed. With an example canvas 480 wide and 400 high, w is
        // 400, 40 px are cut from the left, and the player at canvas x 50 sits at picture x 10, y
        // 50.
        assertTrue(sameWhereOpaque(TextTest.draw(player), picture, 50 - (canvas.getWidth() - w) / 2, 50));
        int corner = picture.getPixel(w - 2, h - 2);
        // Near the bottom-right corner the photo is blue. A blue channel strictly between 0x40 and
        // 0xC0 shows that something is blended over it there.
        assertTrue(corner != 0xFF0000FF && (corner & 0xFF) < 0xC0 && (corner & 0xFF) > 0x40);
    }

    @Test
    public void failedSaveClosesTheDialogSaysSoAndStays() throws Exception {
        AddFrame frame = openFrame();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                frame.getString(R.string.folderName));
        // A link to itself where the folder should be: the folder cannot be made.
        Files.createSymbolicLink(dir.toPath(), dir.toPath().getFileName());
        // The first failure comes from the folder that cannot be made.
        saveFails(frame);
        // A plain file where the folder should be: the picture cannot be written.
        dir.delete();
        // The second failure comes from a plain file in the folder's place.
        dir.createNewFile();
        saveFails(frame);
    }

    private static void saveFails(AddFrame frame) {
        frame.findViewById(R.id.im_btn_save).performClick();
        // The latest dialog must close after a failure rather than stay open.
        assertTrue(TestFlows.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
        assertEquals(frame.getString(R.string.toastImageSaveFailure), ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open.
        assertFalse(frame.isFinishing());
    }

    private static boolean sameWhereOpaque(Bitmap sticker, Bitmap picture, int left, int top) {
        int opaque = 0;
        for (int y = 0; y < sticker.getHeight(); y++) {
            for (int x = 0; x < sticker.getWidth(); x++) {
                // Only fully opaque sticker pixels are compared, so anti-aliased edges blended
                // with the photo are ignored. An offset outside the picture makes getPixel throw
                // rather than return false.
                if (sticker.getPixel(x, y) >>> 24 == 0xFF) {
                    opaque++;
                    if (sticker.getPixel(x, y) != picture.getPixel(left + x, top + y)) {
                        return false;
                    }
                }
            }
        }
        // Needs more than 100 opaque pixels, so a sticker drawn blank cannot pass vacuously.
        return opaque > 100;
    }

    @Test
    public void backAsksAndYesReturnsToTheStartScreen() throws Exception {
        AddFrame frame = openFrame();
        frame.findViewById(R.id.im_btn_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The positive button only closes the dialog and the screen stays.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestFlows.idle();
        assertFalse(ask.isShowing());
        assertFalse(frame.isFinishing());

        frame.findViewById(R.id.im_btn_back).performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button finishes this screen and starts the start screen.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestFlows.idle();
        assertTrue(frame.isFinishing());
        Intent next = shadowOf(frame).getNextStartedActivity();
        assertEquals(Im_StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
