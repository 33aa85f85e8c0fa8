/*
 * Shows a cut-out image on a preview background and lets the user soften its edges with a seek
 * bar, then saves the result at full resolution as a PNG, or as a JPEG on white, in a DCIM folder.
 * feather() builds the softened image from the original photo's colors and a blurred copy of the
 * cut-out's alpha. Releasing the seek bar runs feather() on a worker thread and stores the output
 * in the static resultBitmap, which the save path later scales up and merges with the reloaded
 * source. startSave() runs the save on a worker thread and reacts when its progress dialog closes:
 * it opens the share screen, opens the next screen, or offers smaller sizes after a failure. Most
 * state is shared through static fields here and in EraserActivity and SharedImageState.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.demo.Im_Share_Activity;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AdsHelper;
import unnamed.ImageUtils;
import unnamed.SharedImageState;
import unnamed.GestureTouchListener;

/**
 * Registered as click handler for the back and next buttons; onClick dispatches on the view id.
 */
public class FeatherActivity extends Activity implements View.OnClickListener {
    Typeface typeface;
    int viewHeight;
    int viewWidth;
    /**
     * Size most recently asked of the save path, kept static so other screens can read it;
     * onCreate starts it at the screen width.
     */
    public static int imageSize;
    /**
     * The three flags gate the size options offered after a failed save; each is cleared once its
     * option is picked, and thirdSizeEnabled also stops the shrink-and-retry loops in the save
     * methods.
     */
    boolean firstSizeEnabled;
    boolean secondSizeEnabled;
    boolean thirdSizeEnabled;
    /**
     * Picture drawn into the bottom-right corner of JPEG output; it is recycled after each
     * successful JPEG save and in onDestroy.
     */
    private Bitmap overlayBitmap;
    /**
     * Full-size source photo loaded in onCreate; feather() takes its colors from it and replaces
     * this field with a copy scaled to the cut-out's size.
     */
    private Bitmap featherBitmap;
    /**
     * The image currently shown and saved: the shared cut-out, a feathered copy of it, or during a
     * save a full-size merged copy.
     */
    static Bitmap resultBitmap;
    private RelativeLayout rootLayout;
    ImageView previewImageView;
    ImageView mainImageView;
    private SeekBar progressSeekBar;
    LinearLayout bottomLayout;
    /**
     * True routes a successful save to the share screen and a failed one to the error dialog;
     * false routes a success to the next screen and a failure to nothing.
     */
    private boolean isPhotoSave;
    private boolean savePng;
    /**
     * Written on the save worker thread and read in the progress dialog's dismiss listener to pick
     * the outcome.
     */
    private boolean saveSucceeded;
    private String savedPath;
    /**
     * Starts in photo-save mode with PNG output and no recorded success.
     */
    public FeatherActivity() {
        super();
        isPhotoSave = true;
        savePng = true;
        overlayBitmap = null;
        saveSucceeded = false;
        return;
    }

    /**
     * Returns a copy of source whose pixels come from featherBitmap and whose alpha is a blurred,
     * slightly shrunk copy of source's alpha, so edges fade out over about radius pixels. radius
     * must be above 0, because BlurMaskFilter rejects 0; both callers skip this method when
     * progress is 0. Any exception or out-of-memory error is caught and gives null.
     */
    private Bitmap feather(Bitmap source, int radius) {
        try {
            Bitmap maskedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            // The photo must match source pixel for pixel, because later steps draw both at the
            // origin and combine them with SRC_IN.
            this.featherBitmap = Bitmap.createScaledBitmap(this.featherBitmap, source.getWidth(), source.getHeight(), false);
            Bitmap blurredAlpha = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            // extractAlpha keeps only the cut-out's shape, so the blur spreads its alpha and
            // ignores its colors.
            Bitmap alpha = source.extractAlpha();
            Canvas blurCanvas = new Canvas();
            blurCanvas.setBitmap(blurredAlpha);
            Paint blurPaint = new Paint();
            blurPaint.setAntiAlias(true);
            // A NORMAL blur spreads the edge both inward and outward by about radius pixels,
            // giving a soft ramp across the outline.
            blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
            blurCanvas.drawBitmap(alpha, 0f, 0f, blurPaint);
            Bitmap[] masks = new Bitmap[2];
            Bitmap shrunkMask = Bitmap.createBitmap(blurredAlpha.getWidth(), blurredAlpha.getHeight(), blurredAlpha.getConfig());
            // The inner mask is the blurred alpha scaled down by 2*radius on each axis and drawn
            // at (radius, radius), which pulls the edge inward. Example: 500x400 with radius 10
            // gives 480x380 at (10,10). If 2*radius reaches the width or height, the scale throws
            // and the method returns null.
            Bitmap scaledMask = Bitmap.createScaledBitmap(blurredAlpha, blurredAlpha.getWidth() - (radius << 1), blurredAlpha.getHeight() - (radius << 1), true);
            Canvas maskCanvas = new Canvas();
            maskCanvas.setBitmap(shrunkMask);
            maskCanvas.drawBitmap(scaledMask, radius, radius, null);
            masks[0] = shrunkMask;
            Bitmap grownMask = Bitmap.createBitmap(blurredAlpha.getWidth(), blurredAlpha.getHeight(), blurredAlpha.getConfig());
            // The outer mask is scaled up by 2*radius and drawn at (-radius, -radius), so it
            // reaches radius pixels past the original outline on every side.
            scaledMask = Bitmap.createScaledBitmap(blurredAlpha, (blurredAlpha.getWidth()) + (radius << 1), (blurredAlpha.getHeight()) + (radius << 1), true);
            maskCanvas = new Canvas();
            maskCanvas.setBitmap(grownMask);
            maskCanvas.drawBitmap(scaledMask, -radius, -radius, null);
            masks[1] = grownMask;
            Canvas outerCanvas = new Canvas();
            outerCanvas.setBitmap(maskedBitmap);
            Paint outerPaint = new Paint();
            outerPaint.setAntiAlias(true);
            // Draws the outer mask first, then the photo with SRC_IN, so the photo survives only
            // where the outer mask has alpha and takes on that alpha.
            outerCanvas.drawBitmap(masks[1], 0f, 0f, outerPaint);
            outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            outerCanvas.drawBitmap(this.featherBitmap, 0f, 0f, outerPaint);
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            Canvas resultCanvas = new Canvas();
            resultCanvas.setBitmap(result);
            Paint resultPaint = new Paint();
            resultPaint.setAntiAlias(true);
            // Repeats the SRC_IN step with the inner mask: the final alpha is the inner mask's
            // alpha times the outer mask's alpha. This keeps the fade inside the original outline.
            resultCanvas.drawBitmap(masks[0], 0f, 0f, resultPaint);
            resultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            resultCanvas.drawBitmap(maskedBitmap, 0f, 0f, resultPaint);
            // Only the two mask bitmaps are recycled here; result is returned to the caller.
            masks[0].recycle();
            masks[1].recycle();
            return result;
        }
        catch(Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a save at size, which the save methods treat as the requested largest side. The save
     * runs on a new thread while a non-cancelable progress dialog blocks input. All follow-up work
     * (toast, next screen, retry dialog) happens in the dialog's dismiss listener, which reads
     * saveSucceeded as set by the worker.
     */
    final void startSave(final int size) {
        // Cleared before each attempt so a success from an earlier run cannot be mistaken for this
        // one.
        FeatherActivity.imageSize = size;
        this.saveSucceeded = false;
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", this.isPhotoSave ? this.getString(R.string.proc_img) : "Loading Suits....", true);
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Target folder is DCIM/<app name>; mkdirs only runs when the folder does not
                    // yet exist.
                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), FeatherActivity.this.getResources().getString(R.string.app_name));
                    if(directory.exists() || (directory.mkdirs())) {
                        // The millisecond timestamp keeps names distinct between saves, and the
                        // extension follows savePng.
                        String fileName = "Photo_" + System.currentTimeMillis();
                        fileName = FeatherActivity.this.savePng ? fileName + ".png" : fileName + ".jpg";
                        // Holds only the bare file name at this point; on success the dismiss
                        // listener replaces it with the full path.
                        SharedImageState.savedImagePath = fileName;
                        FeatherActivity.this.savedPath = directory.getPath() + File.separator + fileName;
                        File imageFile = new File(FeatherActivity.this.savedPath);
                        if(FeatherActivity.this.savePng) {
                            FeatherActivity.this.savePngImage(imageFile, size);
                            progressDialog.dismiss();
                        }
                        else {
                            FeatherActivity.this.saveJpg(imageFile, size);
                            progressDialog.dismiss();
                        }

                        // Dismiss is also called after the save call, so the dialog closes on this
                        // path whichever branch ran.
                        Thread.sleep(10);
                        progressDialog.dismiss();
                        return;
                    }

                    // Reached only when the folder can neither be found nor created; the toast has
                    // to be posted to the UI thread because this code runs on the worker.
                    Log.d("", "Can\'t create directory to save image.");
                    FeatherActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(FeatherActivity.this.getApplicationContext(), "Can\'t create directory to save image.", Toast.LENGTH_LONG).show();
                        }
                    });
                    progressDialog.dismiss();
                }
                catch(Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }).start();
        // Runs on the UI thread after the worker closes the dialog; it turns saveSucceeded and
        // isPhotoSave into one of the three follow-ups.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                if(FeatherActivity.this.saveSucceeded) {
                    if(FeatherActivity.this.isPhotoSave) {
                        // Shows the full saved path and passes it, plus whether the file is a PNG,
                        // to the share screen.
                        Toast.makeText(FeatherActivity.this.getApplicationContext(), FeatherActivity.this.getString(R.string.toast_photo_save) + " " + FeatherActivity.this.savedPath, Toast.LENGTH_SHORT).show();
                        SharedImageState.savedImagePath = FeatherActivity.this.savedPath;
                        Intent shareIntent = new Intent(FeatherActivity.this, Im_Share_Activity.class);
                        shareIntent.putExtra("uri", FeatherActivity.this.savedPath);
                        shareIntent.putExtra("showTbg", FeatherActivity.this.savePng);
                        FeatherActivity.this.startActivity(shareIntent);
                        // The interstitial is shown only when it has finished loading, so an ad
                        // that is not ready never holds up the flow.
                        if (AdsHelper.interstitial.ad.isLoaded()) {
                            AdsHelper.interstitial.show();
                        }

                    }
                    else {
                        // A successful save from the next button leads to AddBackgroundActivity
                        // instead of the share screen.
                        FeatherActivity.this.startActivity(new Intent(FeatherActivity.this, AddBackgroundActivity.class));
                    }
                }
                else if(FeatherActivity.this.isPhotoSave) {
                    // Devices below Ice Cream Sandwich lack the DeviceDefault theme, so they get
                    // the older dialog theme.
                    int theme = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? android.R.style.Theme_Dialog : android.R.style.Theme_DeviceDefault_Dialog;
                    // The dialog cannot be cancelled, so the user must press OK, which opens the
                    // size chooser in RetryListener.
                    AlertDialog errorDialog = new AlertDialog.Builder(FeatherActivity.this, theme).setTitle(FeatherActivity.this.getResources().getString(R.string.proc_img_error)).setMessage(FeatherActivity.this.getResources().getString(R.string.proc_img_error_fully)).setCancelable(false).setPositiveButton(FeatherActivity.this.getResources().getString(R.string.ok), new RetryListener()).create();
                    errorDialog.getWindow().getAttributes().windowAnimations = R.style.image_select_dialog_style;
                    errorDialog.show();
                }
            }

            // Handles the OK button of the failure dialog by offering up to three sizes; picking
            // one starts a new save at that size.
            final class RetryListener implements DialogInterface.OnClickListener {
                RetryListener() {
                    super();
                }

                /**
                 * Reads only the source's bounds through ImageUtils.getImageOptions and offers a
                 * full-size option and a 60% option. Example: a 4000x3000 source offers 4000x3000
                 * and 2400x1800. The larger side of the chosen pair, 4000 or 2400, goes to
                 * startSave.
                 */
                @Override
                @TargetApi(value=23) public void onClick(DialogInterface dialog, int which) {
                    try {
                        BitmapFactory.Options options = ImageUtils.getImageOptions(EraserActivity.imageUri, FeatherActivity.this);
                        final int fullWidth = options.outWidth;
                        final int fullHeight = options.outHeight;
                        // The cast truncates: 1001 * 0.6 = 600.6 becomes 600.
                        final int smallWidth = ((int)(options.outWidth*0.6f));
                        final int smallHeight = ((int)(options.outHeight*0.6f));
                        final Dialog sizeDialog = new Dialog(FeatherActivity.this);
                        sizeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        sizeDialog.setContentView(R.layout.actionbar_dilog_custum);
                        TextView sizeText = (TextView)sizeDialog.findViewById(R.id.txt_hra);
                        sizeText.setText((FeatherActivity.this.getResources().getString(R.string.hra) + "\n" + fullWidth + " x " + fullHeight));
                        sizeText.setTypeface(FeatherActivity.this.typeface);
                        // An option is clickable and cyan only while its flag is set; otherwise it
                        // stays gray and has no click handler.
                        if(FeatherActivity.this.firstSizeEnabled) {
                            sizeText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    sizeDialog.dismiss();
                                    // Passes the longer side because the save methods take one
                                    // size value, not a width and height.
                                    int largest = fullWidth <= fullHeight ? fullHeight : fullWidth;
                                    FeatherActivity.this.startSave(largest);
                                    // Clears the flag after the save has begun, so if this size
                                    // fails too it is grayed out in the next chooser.
                                    FeatherActivity.this.firstSizeEnabled = false;
                                }
                            });
                            sizeText.setBackgroundColor(getResources().getColor(R.color.cyan));
                            sizeText.setTextColor(Color.WHITE);
                        }
                        else {
                            sizeText.setBackgroundColor(Color.GRAY);
                            sizeText.setTextColor(Color.parseColor("#ec1a1a"));
                        }

                        // The second option uses the same dialog view, so it reuses the TextView
                        // variable.
                        sizeText = (TextView)sizeDialog.findViewById(R.id.txt_sra);
                        sizeText.setText((FeatherActivity.this.getResources().getString(R.string.sra) + "\n" + smallWidth + " x " + smallHeight));
                        sizeText.setTypeface(FeatherActivity.this.typeface);
                        if(FeatherActivity.this.secondSizeEnabled) {
                            sizeText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    sizeDialog.dismiss();
                                    int largest = smallWidth <= smallHeight ? smallHeight : smallWidth;
                                    FeatherActivity.this.startSave(largest);
                                    FeatherActivity.this.secondSizeEnabled = false;
                                }
                            });
                            sizeText.setBackgroundColor(getResources().getColor(R.color.cyan));
                            sizeText.setTextColor(Color.WHITE);
                        }
                        else {
                            sizeText.setBackgroundColor(Color.GRAY);
                            sizeText.setTextColor(Color.parseColor("#3c000000"));
                        }

                        TextView thirdText = (TextView)sizeDialog.findViewById(R.id.txt_ta);
                        thirdText.setText((FeatherActivity.this.getResources().getString(R.string.ta)));
                        thirdText.setTypeface(FeatherActivity.this.typeface);
                        if(FeatherActivity.this.thirdSizeEnabled) {
                            thirdText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    sizeDialog.dismiss();
                                    // The third option saves at the same reduced size as the
                                    // second; clearing thirdSizeEnabled keeps the shrink-and-retry
                                    // loops in the save methods active.
                                    int largest = smallWidth <= smallHeight ? smallHeight : smallWidth;
                                    FeatherActivity.this.startSave(largest);
                                    FeatherActivity.this.thirdSizeEnabled = false;
                                }
                            });
                            thirdText.setBackgroundColor(getResources().getColor(R.color.cyan));
                            thirdText.setTextColor(Color.WHITE);
                        }
                        else {
                            thirdText.setBackgroundColor(Color.GRAY);
                            thirdText.setTextColor(Color.parseColor("#3c000000"));
                        }

                        // The animation style goes on the window attributes before show so it
                        // applies when the dialog opens.
                        sizeDialog.getWindow().getAttributes().windowAnimations = R.style.image_select_dialog_style;
                        sizeDialog.show();
                        return;

                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    return;

                }
            }
        });
    }

    /**
     * Loads the source at size, scales resultBitmap to match it, merges the two and writes a PNG.
     * After an out-of-memory or other throwable, resultBitmap is rebuilt from
     * EraserActivity.bitmap. The loop then retries at 90% of size, but only while thirdSizeEnabled
     * is false and nothing has been written. Example: 2000, 1800, 1620, 1458 and so on, down to
     * 1; at 0 it gives up with saveSucceeded still false.
     */
    private void savePngImage(File file, int size) {
        // Retries with a smaller size while saving fails and the smallest size was not chosen,
        // until the size reaches 0
        while(size > 0) {
            // Published on each pass so the current retry size is visible through the static
            // field.
            FeatherActivity.imageSize = size;
            Log.i("texting", "In savePNGImage " + size);
            Bitmap loaded = null;
            try {
                // Reloads the source from EraserActivity.imageUri using size rather than the
                // screen-sized copy, so the file is written at the requested resolution.
                loaded = ImageUtils.loadBitmap(EraserActivity.imageUri, this, size);
                // resultBitmap is scaled up to the loaded image's exact size so that
                // ImageUtils.combine gets two bitmaps of equal size.
                FeatherActivity.resultBitmap = Bitmap.createScaledBitmap(FeatherActivity.resultBitmap, loaded.getWidth(), loaded.getHeight(), true);
                FeatherActivity.resultBitmap = ImageUtils.combine(loaded, FeatherActivity.resultBitmap);
                loaded.recycle();
                if(!file.exists()) {
                    file.createNewFile();
                }

                try(FileOutputStream stream = new FileOutputStream(file)) {
                    // PNG is lossless and keeps the alpha channel; the quality argument of 100
                    // does not affect the PNG format.
                    FeatherActivity.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                }
                this.saveSucceeded = true;
                // The media scanner broadcast adds the new file to the gallery.
                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                try {
                    Log.i("texting", "In Finally");
                    if(loaded != null) {
                        loaded.recycle();
                    }

                    // After a save, resultBitmap goes back to a screen-size working copy: the
                    // plain cut-out at progress 0, otherwise a fresh feather at the current seek
                    // bar radius.
                    if(this.progressSeekBar.getProgress() == 0) {
                        FeatherActivity.resultBitmap = EraserActivity.bitmap;
                    }
                    else {
                        FeatherActivity.resultBitmap = this.feather(EraserActivity.bitmap, this.progressSeekBar.getProgress());
                    }

                    if(!this.thirdSizeEnabled && !this.saveSucceeded) {
                        this.savePngImage(file, ((int)(size*0.9f)));
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            catch(OutOfMemoryError error) {
                // Out of memory is the expected failure for large sizes; the working bitmap is
                // rebuilt because the failed pass may have replaced it.
                error.printStackTrace();
                Log.i("texting", "In OutOfMemoryError " + error.getMessage());
                Log.i("texting", "In Finally");
                if(loaded != null) {
                    loaded.recycle();
                }

                if(this.progressSeekBar.getProgress() == 0) {
                    FeatherActivity.resultBitmap = EraserActivity.bitmap;
                }
                else {
                    FeatherActivity.resultBitmap = this.feather(EraserActivity.bitmap, this.progressSeekBar.getProgress());
                }

                // The shrink rounds down: 2000 gives 1800. The loop stops when the third size was
                // chosen or once the size reaches 0.
                if(!this.thirdSizeEnabled && !this.saveSucceeded) {
                    size = ((int)(size*0.9f));
                    continue;
                }
            }
            catch(Throwable throwable) {
                // Any other failure, such as a load or file error, is handled in the same way as
                // out of memory.
                Log.i("texting", "In Finally");
                if(loaded != null) {
                    loaded.recycle();
                }

                if(this.progressSeekBar.getProgress() == 0) {
                    FeatherActivity.resultBitmap = EraserActivity.bitmap;
                }
                else {
                    FeatherActivity.resultBitmap = this.feather(EraserActivity.bitmap, this.progressSeekBar.getProgress());
                }

                if(!this.thirdSizeEnabled && !this.saveSucceeded) {
                    size = ((int)(size*0.9f));
                    continue;
                }
            }

            // Reached after a successful write, or when a failure may not be retried, which ends
            // the loop.
            return;
        }
    }

    /**
     * Same flow as savePngImage, except that the merged image is drawn over white with
     * overlayBitmap in the corner and written as JPEG. Unlike the PNG path, it does not update
     * imageSize.
     */
    private void saveJpg(File file, int size) {
        // Retries with a smaller size while saving fails and the smallest size was not chosen,
        // until the size reaches 0
        while(size > 0) {
            Log.i("texting", "In saveJPGImage " + size);
            Bitmap loaded = null;
            try {
                // Loads the source at size, whose dimensions set the output canvas and the
                // overlay's fitting limits.
                loaded = ImageUtils.loadBitmap(EraserActivity.imageUri, this, size);
                float width = loaded.getWidth();
                float height = loaded.getHeight();
                float overlayWidth = this.overlayBitmap.getWidth();
                float overlayHeight = this.overlayBitmap.getHeight();
                // Both aspect ratios are taken from the overlay so it can be shrunk along either
                // axis without distortion.
                float widthRatio = overlayWidth / overlayHeight;
                float heightRatio = overlayHeight / overlayWidth;
                FeatherActivity.resultBitmap = Bitmap.createScaledBitmap(FeatherActivity.resultBitmap, loaded.getWidth(), loaded.getHeight(), true);
                FeatherActivity.resultBitmap = ImageUtils.combine(loaded, FeatherActivity.resultBitmap);
                loaded.recycle();
                // An overlay wider than the image is shrunk to the image's width and its height
                // follows. Example: a 400x200 overlay on a 300-wide image becomes 300x150. The
                // height check runs only when the width already fits.
                if(overlayWidth > width) {
                    this.overlayBitmap = Bitmap.createScaledBitmap(this.overlayBitmap, ((int)width), ((int)(width*heightRatio)), false);
                }
                else if(overlayHeight > height) {
                    this.overlayBitmap = Bitmap.createScaledBitmap(this.overlayBitmap, ((int)(height*widthRatio)), ((int)height), false);
                }

                // The output has resultBitmap's size and config; the white fill then replaces
                // every transparent pixel in it.
                Bitmap output = Bitmap.createBitmap(FeatherActivity.resultBitmap.getWidth(), FeatherActivity.resultBitmap.getHeight(), FeatherActivity.resultBitmap.getConfig());
                Canvas canvas = new Canvas(output);
                // JPEG has no alpha, so transparent areas come out white.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(FeatherActivity.resultBitmap, 0f, 0f, null);
                // The offset puts the overlay's bottom-right corner on the image's bottom-right
                // corner.
                canvas.drawBitmap(this.overlayBitmap, (width - this.overlayBitmap.getWidth()), (height - this.overlayBitmap.getHeight()), null);
                if(!file.exists()) {
                    file.createNewFile();
                }

                try(FileOutputStream stream = new FileOutputStream(file)) {
                    // Writes at JPEG quality 100, the lowest compression; this format has no alpha
                    // channel, which the white fill accounts for.
                    output.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                }
                output.recycle();
                // The overlay is recycled after one JPEG save, which leaves the field pointing at
                // a recycled bitmap for any later JPEG save.
                this.overlayBitmap.recycle();
                this.saveSucceeded = true;
                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                try {
                    Log.i("texting", "In Finally");
                    if(loaded != null) {
                        loaded.recycle();
                    }

                    if(this.progressSeekBar.getProgress() == 0) {
                        FeatherActivity.resultBitmap = EraserActivity.bitmap;
                    }
                    else {
                        FeatherActivity.resultBitmap = this.feather(EraserActivity.bitmap, this.progressSeekBar.getProgress());
                    }

                    if(!this.thirdSizeEnabled && !this.saveSucceeded) {
                        this.saveJpg(file, ((int)(size*0.9f)));
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            catch(OutOfMemoryError error) {
                // On out of memory, the working bitmap is restored and the loop retries at 90% of
                // size, as in savePngImage.
                error.printStackTrace();
                Log.i("texting", "In OutOfMemoryError " + error.getMessage());
                Log.i("texting", "In Finally");
                if(loaded != null) {
                    loaded.recycle();
                }

                if(this.progressSeekBar.getProgress() == 0) {
                    FeatherActivity.resultBitmap = EraserActivity.bitmap;
                }
                else {
                    FeatherActivity.resultBitmap = this.feather(EraserActivity.bitmap, this.progressSeekBar.getProgress());
                }

                if(!this.thirdSizeEnabled && !this.saveSucceeded) {
                    size = ((int)(size*0.9f));
                    continue;
                }
            }
            catch(Throwable throwable) {
                Log.i("texting", "In Finally");
                if(loaded != null) {
                    loaded.recycle();
                }

                if(this.progressSeekBar.getProgress() == 0) {
                    FeatherActivity.resultBitmap = EraserActivity.bitmap;
                }
                else {
                    FeatherActivity.resultBitmap = this.feather(EraserActivity.bitmap, this.progressSeekBar.getProgress());
                }

                if(!this.thirdSizeEnabled && !this.saveSucceeded) {
                    size = ((int)(size*0.9f));
                    continue;
                }
            }

            // Ends the loop after a successful write or a failure that may not be retried.
            return;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the back and next buttons do anything; any other id is ignored.
        switch(view.getId()) {
            case R.id.back_feather: {
                this.finish();
                return;
            }
            case R.id.next_feather: {
                // Next always saves a PNG, keeps the shrink-and-retry loops on, and takes the
                // next-screen path in startSave's dismiss listener.
                this.savePng = true;
                this.thirdSizeEnabled = false;
                this.isPhotoSave = false;
                try {
                    BitmapFactory.Options options = ImageUtils.getImageOptions(EraserActivity.imageUri, this);
                    // Saves at the source's longer side, which is its full resolution.
                    int largest = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
                    this.startSave(largest);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both window requests come before setContentView, because Android rejects window features
        // once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.feather_layout_activity);
        AdsHelper.loadBanner(this, AdsHelper.bannerUnitId);

        this.typeface = Typeface.createFromAsset(this.getAssets(), "Eras_Demi_ITC.ttf");
        this.previewImageView = (ImageView)this.findViewById(R.id.img_preview);
        this.mainImageView = (ImageView)this.findViewById(R.id.img_content_feather);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.root_layout_fr);
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.ll_bottom);
        try {
            // The photo is loaded at the original's longer side so feather() has full detail to
            // pick colors from; a failure here is only logged.
            this.featherBitmap = ImageUtils.loadBitmap(EraserActivity.imageUri, this, EraserActivity.originalWidth > EraserActivity.originalHeight ? EraserActivity.originalWidth : EraserActivity.originalHeight);
            // The screen starts with the unfeathered cut-out, which matches the seek bar's
            // starting value of 0.
            FeatherActivity.resultBitmap = SharedImageState.sharedBitmap;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.viewWidth = metrics.widthPixels;
        // The preview area is the screen height minus 105 dp.
        this.viewHeight = metrics.heightPixels - ImageUtils.dpToPx(this, 105);
        FeatherActivity.imageSize = this.viewWidth;
        // Posting delays setting the images until the root layout is attached.
        this.rootLayout.post(new Runnable() {
            public void run() {
                previewImageView.setImageBitmap(ImageUtils.decodeResource(FeatherActivity.this, R.drawable.feather_background, viewWidth, viewHeight));
                mainImageView.setImageBitmap(FeatherActivity.resultBitmap);
            }
        });
        // The touch listener has dragging enabled and is attached to the cut-out's view, not the
        // background.
        GestureTouchListener touchListener = new GestureTouchListener();
        touchListener.dragEnabled = true;
        this.mainImageView.setOnTouchListener(touchListener);
        this.progressSeekBar = (SeekBar)this.findViewById(R.id.feather_seekBar);
        // Progress 0 means no feathering, which matches the unfeathered image set in onCreate.
        this.progressSeekBar.setProgress(0);
        this.progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        ((TextView)this.findViewById(R.id.download_text)).setTypeface(this.typeface);
        ((TextView)this.findViewById(R.id.txt_feather)).setTypeface(this.typeface);
    }

    @Override
    protected void onDestroy() {
        // Both bitmaps are recycled and cleared; the static resultBitmap is not touched here.
        if(this.featherBitmap != null) {
            this.featherBitmap.recycle();
            this.featherBitmap = null;
        }

        if(this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
            this.overlayBitmap = null;
        }

        super.onDestroy();
    }

    /**
     * Only the release event matters; the change and start callbacks are left empty.
     */
    final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        SeekBarListener() {
            super();
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Feathering runs only when the finger is released, not while dragging. Progress 0 shows
         * the shared bitmap directly without a thread and keeps it in resultBitmap. The one-element
         * array carries the worker's result to the dismiss listener, which sets it on screen and in
         * resultBitmap so a later save uses it.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(seekBar.getProgress() == 0) {
                mainImageView.setImageBitmap(SharedImageState.sharedBitmap);
                FeatherActivity.resultBitmap = SharedImageState.sharedBitmap;
            }
            else {
                final FeatherActivity activity = FeatherActivity.this;
                final Bitmap source = SharedImageState.sharedBitmap;
                // The progress is read on the UI thread and passed to the worker as a final value.
                final int progress = seekBar.getProgress();
                final ProgressDialog progressDialog = ProgressDialog.show(FeatherActivity.this, "", "Processing Image...", true);
                progressDialog.setCancelable(false);
                final Bitmap[] featheredHolder = new Bitmap[1];
                new Thread(new Runnable() {
                    public void run() {
                        // feather() returns null on failure, so in that case the view is cleared
                        // and resultBitmap becomes null.
                        featheredHolder[0] = activity.feather(source, progress);
                        progressDialog.dismiss();
                    }
                }).start();
                // The listener is attached after the thread starts and then applies the result on
                // the UI thread.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        mainImageView.setImageBitmap(featheredHolder[0]);
                        FeatherActivity.resultBitmap = featheredHolder[0];
                    }
                });
            }
        }
    }
}
