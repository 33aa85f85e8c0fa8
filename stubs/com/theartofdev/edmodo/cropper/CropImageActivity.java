// Stand-in for Android-Image-Cropper's CropImageActivity (the library is not served here). It has no
// crop window: on start it turns the picture upright by its EXIF orientation and crops at once,
// taking the largest centred rectangle of the fixed aspect ratio (the whole picture when the aspect
// is free), scales it into the min/max crop size bounds (0 = no bound), writes it as a PNG to the
// cache dir and finishes with RESULT_OK and the file's uri (read back with
// unnamed.CropHelper.getResult). Any failure finishes with RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import unnamed.ImageUtils;

public class CropImageActivity extends Activity {
    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE";
    public static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT";
    public static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    public static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    public static final String EXTRA_MIN_WIDTH = "CROP_IMAGE_EXTRA_MIN_WIDTH";
    public static final String EXTRA_MIN_HEIGHT = "CROP_IMAGE_EXTRA_MIN_HEIGHT";
    public static final String EXTRA_MAX_WIDTH = "CROP_IMAGE_EXTRA_MAX_WIDTH";
    public static final String EXTRA_MAX_HEIGHT = "CROP_IMAGE_EXTRA_MAX_HEIGHT";
    public static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        try {
            Uri source = intent.getParcelableExtra(EXTRA_SOURCE);
            // Whole, and turned upright by a file's EXIF orientation; a failed decode throws.
            Bitmap picture = ImageUtils.loadBitmap(source, this, Integer.MAX_VALUE);
            Bitmap cropped = crop(picture,
                    intent.getBooleanExtra(EXTRA_FIX_ASPECT, false),
                    intent.getIntExtra(EXTRA_ASPECT_X, 1), intent.getIntExtra(EXTRA_ASPECT_Y, 1),
                    intent.getIntExtra(EXTRA_MIN_WIDTH, 0), intent.getIntExtra(EXTRA_MIN_HEIGHT, 0),
                    intent.getIntExtra(EXTRA_MAX_WIDTH, 0), intent.getIntExtra(EXTRA_MAX_HEIGHT, 0));
            File out = File.createTempFile("cropped", ".png", getCacheDir());
            OutputStream os = new FileOutputStream(out);
            try {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT_URI, Uri.fromFile(out));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Cuts the largest centred rectangle of aspectX:aspectY (the whole picture when the aspect is
     * free) and scales it, keeping its aspect, into the min/max bounds. With a free aspect, bounds
     * that the scaled picture still breaks are met by cutting a narrower centred part instead of
     * stretching (min = max = 1000 gives a 1000 x 1000 picture).
     */
    static Bitmap crop(Bitmap picture, boolean fixAspect, int aspectX, int aspectY,
                       int minWidth, int minHeight, int maxWidth, int maxHeight) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int cropW = w;
        int cropH = h;
        if (fixAspect) {
            if ((long) w * aspectY >= (long) h * aspectX) {
                cropW = Math.max(1, Math.round((float) h * aspectX / aspectY));
            } else {
                cropH = Math.max(1, Math.round((float) w * aspectY / aspectX));
            }
        }

        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / cropW);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / cropH);
        }
        if (minWidth > 0) {
            scale = Math.max(scale, (float) minWidth / cropW);
        }
        if (minHeight > 0) {
            scale = Math.max(scale, (float) minHeight / cropH);
        }
        int outW = Math.max(1, Math.round(cropW * scale));
        int outH = Math.max(1, Math.round(cropH * scale));

        if (!fixAspect) {
            outW = clamp(outW, minWidth, maxWidth);
            outH = clamp(outH, minHeight, maxHeight);
            // Narrow the cut to the output's aspect ratio.
            if ((long) cropW * outH >= (long) cropH * outW) {
                cropW = Math.max(1, Math.round((float) cropH * outW / outH));
            } else {
                cropH = Math.max(1, Math.round((float) cropW * outH / outW));
            }
        }

        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(picture, new Rect(left, top, left + cropW, top + cropH),
                new Rect(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static int clamp(int value, int min, int max) {
        if (max > 0 && value > max) {
            value = max;
        }
        if (min > 0 && value < min) {
            value = min;
        }
        return value;
    }
}
