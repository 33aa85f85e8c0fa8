package com.meldatia.cricketsuitforipllovers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.meldatia.cricketsuitforipllovers.demo.Im_StartActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.CropHelper;

/** Steps that several tests share: a picture made on disk, and the user's pick and crop. */
public final class TestFlows {
    private TestFlows() {
    }

    /** Writes a w x h PNG: red left half, blue right half, a green square in the middle. */
    public static File writePicture(String name, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(w * 3 / 8f, h * 3 / 8f, w * 5 / 8f, h * 5 / 8f, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, at most the given seconds; returns it. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    /** A finger down and up on the middle of a cell of the grid. */
    public static void tap(GridView grid, View cell) {
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        float y = (cell.getTop() + cell.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The next activity started for result with this request code (others are skipped). */
    public static ShadowActivity.IntentForResult nextForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && next.requestCode != requestCode);
        return next;
    }

    /** Runs the crop the activity asked for (request 203) and hands its result back. */
    public static void answerCrop(Activity activity) {
        ShadowActivity.IntentForResult request = nextForResult(activity, CropHelper.CROP_REQUEST_CODE);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        idle();
    }

    /**
     * On the start screen: taps the button (Start Edit or Add Frame), answers the image chooser
     * with the picture and runs the crop; returns the intent of the screen that opens next.
     */
    public static Intent pickAndCrop(Im_StartActivity start, int buttonId, File picture) {
        start.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult chooser = nextForResult(start, 907);
        shadowOf(start).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        answerCrop(start);
        return shadowOf(start).getNextStartedActivity();
    }
}
