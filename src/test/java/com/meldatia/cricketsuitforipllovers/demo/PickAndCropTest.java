/*
 * Follows a picture from the start screen through the image chooser (request 907) and the crop
 * (CropHelper.CROP_REQUEST_CODE) into EraserActivity or AddFrame, mostly through
 * TestFlows.pickAndCrop. The cropped picture reaches the next screen through the static
 * SharedImageState.sharedBitmap, which the tests read after each flow. Start Edit must keep the
 * whole picture at its size and let the eraser show all of it under every tab. Add Frame must give
 * the centred square. Cancelling must change nothing, AddFrame's own pick must give 1000 x 1000,
 * and a JPEG's EXIF rotation must be applied before the eraser.
 */
package com.meldatia.cricketsuitforipllovers.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;
import com.meldatia.cricketsuitforipllovers.iplsuit.AddFrame;
import com.meldatia.cricketsuitforipllovers.iplsuit.EraserActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.CropHelper;
import unnamed.EraseView;
import unnamed.SharedImageState;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {

    @Test
    public void startEditCropsFreeAndOpensEraserOnTheWholePicture() throws Exception {
        // A landscape and a portrait picture; with a free crop the shared bitmap must keep each
        // one's exact size.
        for (int[] size : new int[][]{{300, 200}, {200, 300}}) {
            Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
            Intent next = TestFlows.pickAndCrop(start, R.id.btnStartedit, TestFlows.writePicture("p.png", size[0], size[1]));
            assertEquals(EraserActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(size[0], SharedImageState.sharedBitmap.getWidth());
            assertEquals(size[1], SharedImageState.sharedBitmap.getHeight());
            EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, next).setup().get();
            TestFlows.idle();
            assertEquals(View.GONE, eraser.findViewById(R.id.ll_shape_canvas).getVisibility());
            assertWholePictureShows(eraser);
            // Each tab swaps the panels inside the bar; the canvas keeps the height it was sized to.
            ViewGroup tabs = eraser.findViewById(R.id.tabs);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                TestFlows.idle();
                assertWholePictureShows(eraser);
            }
        }
    }

    /** The picture, drawn centred in the EraseView, lies inside it and inside the canvas that clips it. */
    private static void assertWholePictureShows(EraserActivity eraser) {
        ViewGroup canvas = eraser.findViewById(R.id.ll_canvas);
        EraseView view = (EraseView) canvas.getChildAt(0);
        // The offset at which the EraseView centres the image; for example, a 400 px wide view
        // with a 300 px image gives 50.
        int left = (view.getWidth() - view.imageWidth) / 2;
        int top = (view.getHeight() - view.imageHeight) / 2;
        assertTrue(left >= 0 && top >= 0);
        // Adding the view's own position puts the image in the canvas's coordinates, so this
        // checks it is not clipped by ll_canvas.
        assertTrue(view.getLeft() + left >= 0 && view.getLeft() + left + view.imageWidth <= canvas.getWidth());
        assertTrue(view.getTop() + top >= 0 && view.getTop() + top + view.imageHeight <= canvas.getHeight());
    }

    @Test
    public void addFrameCropsSquareAndFrameScreenShowsIt() throws Exception {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        Intent next = TestFlows.pickAndCrop(start, R.id.btnStartAddFrame, TestFlows.writePicture("q.png", 300, 200));
        assertEquals(AddFrame.class.getName(), next.getComponent().getClassName());
        AddFrame frame = Robolectric.buildActivity(AddFrame.class, next).setup().get();
        // Traced: the centred square of 300 x 200 is x 50-250, so crop x 10 is source x 60 (red,
        // under 150), crop x 190 is source 240 (blue), and (100, 100) is source (150, 100), inside
        // the green square at x 112.5-187.5, y 75-125.
        Bitmap shown = ((BitmapDrawable) ((ImageView) frame.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        // The centred 200 x 200 square of the 300 x 200 picture: 50 px of red, green centre, 50 px of blue.
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(10, 100));
        assertEquals(Color.GREEN, shown.getPixel(100, 100));
        assertEquals(Color.BLUE, shown.getPixel(190, 100));
    }

    @Test
    public void cancelledPickOrCropLeavesStartScreenAsItWas() throws Exception {
        // Cleared first, so a bitmap left by an earlier test cannot pass the null check at the
        // end.
        SharedImageState.sharedBitmap = null;
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        File picture = TestFlows.writePicture("c.png", 300, 200);
        // Back out of the chooser: no crop starts.
        start.findViewById(R.id.btnStartedit).performClick();
        ShadowActivity.IntentForResult chooser = TestFlows.nextForResult(start, 907);
        shadowOf(start).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        TestFlows.idle();
        // nextForResult skips other requests and returns null once none is left, so null means no
        // crop was asked for.
        assertNull(TestFlows.nextForResult(start, CropHelper.CROP_REQUEST_CODE));
        // Pick, then back out of the crop: nothing opens.
        start.findViewById(R.id.btnStartAddFrame).performClick();
        chooser = TestFlows.nextForResult(start, 907);
        // This time the pick succeeds, so a crop request is started and can then be cancelled.
        shadowOf(start).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = TestFlows.nextForResult(start, CropHelper.CROP_REQUEST_CODE);
        shadowOf(start).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        TestFlows.idle();
        // The last screen started is still the crop.
        assertEquals(CropImageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertNull(SharedImageState.sharedBitmap);
        // The start screen stays open and usable after both cancels.
        assertFalse(start.isFinishing());
        assertTrue(start.findViewById(R.id.btnStartedit).isShown());
    }

    @Test
    public void cropKeepsFixedAspectAndMeetsAddFrameBounds() throws Exception {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        TestFlows.pickAndCrop(start, R.id.btnStartAddFrame, TestFlows.writePicture("t.png", 200, 300));
        // A portrait picture gives its centred square too.
        assertEquals(200, SharedImageState.sharedBitmap.getWidth());
        assertEquals(200, SharedImageState.sharedBitmap.getHeight());
        // AddFrame's own pick (request 9072, which no screen starts) asks for 1000 x 1000 at least and
        // at most, with a free aspect: a 600 x 400 picture gives its centred square, scaled up.
        AddFrame frame = Robolectric.buildActivity(AddFrame.class, shadowOf(start).getNextStartedActivity()).setup().get();
        File wide = TestFlows.writePicture("w.png", 600, 400);
        // Calls onActivityResult directly with request 9072 rather than going through a started
        // chooser.
        shadowOf(frame).callOnActivityResult(9072, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
        ShadowActivity.IntentForResult request = TestFlows.nextForResult(frame, CropHelper.CROP_REQUEST_CODE);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop writes its output to a file; its path comes from the result uri in the crop's
        // result intent.
        Bitmap cropped = BitmapFactory.decodeFile(CropHelper.getResult(shadowOf(crop).getResultIntent()).uri.getPath());
        // Traced: the centred 400 x 400 square of 600 x 400 is source x 100-500, scaled by 2.5.
        // Crop x 100 is source 140 (red, under 300), crop x 900 is source 460 (blue), and (500,
        // 500) is source (300, 200), inside the green square at x 225-375, y 150-250.
        assertEquals(1000, cropped.getWidth());
        assertEquals(1000, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(100, 500));
        assertEquals(Color.GREEN, cropped.getPixel(500, 500));
        assertEquals(Color.BLUE, cropped.getPixel(900, 500));
    }

    @Test
    public void jpegWithExifRotationReachesTheEraserUpright() throws Exception {
        // Decoded from a PNG so the same colours can be re-encoded as JPEG, the format whose EXIF
        // orientation tag is written next.
        Bitmap landscape = BitmapFactory.decodeFile(TestFlows.writePicture("e.png", 300, 200).getPath());
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "e.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            landscape.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // Only the tag changes; the stored pixels stay 300 x 200 landscape.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Turned a quarter clockwise: 200 x 300, red on top, blue below.
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        Intent next = TestFlows.pickAndCrop(start, R.id.btnStartedit, jpeg);
        assertEquals(EraserActivity.class.getName(), next.getComponent().getClassName());
        Bitmap received = SharedImageState.sharedBitmap;
        // Swapped dimensions show the rotation was applied to the pixels, not just recorded.
        assertEquals(200, received.getWidth());
        assertEquals(300, received.getHeight());
        // Points near the top and bottom edge, clear of the green square (which the rotation moves
        // to y 112.5-187.5); thresholds instead of exact colours because JPEG is lossy.
        assertReddish(received.getPixel(100, 20), true);
        assertReddish(received.getPixel(100, 280), false);
    }

    private static void assertReddish(int pixel, boolean red) {
        // Both lines must hold, so a pixel passes only if it is clearly red-dominant or clearly
        // blue-dominant, as asked; a mixed colour fails either way.
        assertEquals(red, Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        assertEquals(!red, Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }
}
