/*
 * Loads one image Uri into bitmaps[0] on a worker thread, limited by the activity's
 * screenWidthLimit, then dismisses the progress dialog. That dismissal hands control to the
 * dialog's listener, GpuImageAddListener in AddBackgroundActivity. On an exception or
 * OutOfMemoryError, the slot is left null and a failed_to_load_bitmap toast is posted to the UI
 * thread.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.meldatia.cricketsuitforipllovers.R;

import unnamed.ImageUtils;

final class BackgroundLoadTask implements Runnable {
    final AddBackgroundActivity activity;
    final Bitmap[] bitmaps;
    final Uri uri;
    final ProgressDialog dialog;

    BackgroundLoadTask(AddBackgroundActivity activity, Bitmap[] bitmaps, Uri uri, ProgressDialog dialog) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.uri = uri;
        this.dialog = dialog;
    }

    // This worker thread has no looper, so the failure toast is made on the UI thread.
    private final Runnable showFailure = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(activity, activity.getResources().getString(R.string.failed_to_load_bitmap), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public final void run() {

        try {
            // The slot is written before the final dismiss, so the dismiss listener sees the
            // loaded bitmap.
            bitmaps[0] = ImageUtils.loadBitmap(uri, activity, activity.screenWidthLimit);
        } catch (final Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(showFailure);
            dialog.dismiss();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            activity.runOnUiThread(showFailure);
            dialog.dismiss();
        }
        dialog.dismiss();
    }
}
