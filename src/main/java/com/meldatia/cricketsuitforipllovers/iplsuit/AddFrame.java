/*
 * Builds a decorated photo: it shows the bitmap held in SharedImageState.sharedBitmap, lets the
 * user lay sticker images, text stickers and a background image over it, then saves a merged PNG
 * and hands the path on to the share screen. onCreate binds the views and listeners, and onClick
 * switches a sliding tools panel between two modes or starts TextActivity. onActivityResult turns
 * TextActivity's result into a TextStickerView whose gesture listener calls back into this
 * activity. A gallery result with code 9072 goes through CropHelper, and the cropped image
 * replaces the main photo. Saving captures two layouts into bitmaps, then merges and writes them
 * on a worker thread behind a progress dialog; the dialog's dismiss listener then moves on to the
 * share activity.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.demo.Im_Share_Activity;
import com.meldatia.cricketsuitforipllovers.demo.Im_StartActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.AdsHelper;
import unnamed.BackgroundColorAdapter;
import unnamed.CropHelper;
import unnamed.GestureTouchListener;
import unnamed.ImageUtils;
import unnamed.RatingPrompt;
import unnamed.SharedImageState;
import unnamed.StickerClickListener;
import unnamed.StickerImageView;
import unnamed.TextInfo;
import unnamed.TextStickerView;

/**
 * Serves as the click listener for its own buttons and as the callback target of each
 * GestureTouchListener it attaches to a text sticker, so sticker selection is handled here rather
 * than in the sticker views.
 */
public class AddFrame extends Activity implements OnClickListener, GestureTouchListener.TouchCallbackListener {
    /**
     * Static, so it outlives the instance: it holds the capture of editCanvasLayout from the
     * latest save and is recycled and nulled in onDestroy.
     */
    public static Bitmap layoutBitmap;
    /**
     * Passed to startActivityForResult when TextActivity is opened; onActivityResult matches the
     * same value before it reads the returned text extras.
     */
    int textRequestCode = 234;
    Uri selectedImageUri;
    GPUImage gpuImage;
    RelativeLayout stickerContainer;
    private ImageView mainImageView;
    private ImageView backgroundImageView;
    private ImageView secondaryImageView;
    private RelativeLayout editCanvas,secondCanvasLayout;
    private String imageUri;
    private Button backgroundButton1;
    private Button backgroundButton2;
    private Button backgroundButton3;
    private Button backgroundButton4;
    private Button backgroundButton5;
    private Button backgroundButton6;
    private Button backgroundButton7;
    private Button backgroundButton8;
    private Button selectBgButton;
    private RelativeLayout editCanvasLayout, stickerPanel;
    private LinearLayout captureContainer, innerLayout;
    private Animation panelInAnimation, slideOutAnimation, removeAnimation, panelInFadeAnimation, zoomInAnimation;
    private RelativeLayout canvasFrame;

    private ImageButton deleteButton;

    private int screenHeightLimit, screenWidthLimit;

    private RecyclerView toolsRecyclerView;
    private HorizontalScrollView toolsScrollView;
    private BackgroundColorAdapter backgroundColorAdapter;

    /**
     * Mode 1 shows toolsScrollView and hides toolsRecyclerView, and mode 2 does the reverse;
     * onClick reopens the panel only when it is gone or the mode changes.
     */
    private int toolsMode = 0; //0=nothing, 1=sticker, 2=background

    private int pendingIndex = -1;
    /**
     * Filled in onCreate with four views; selectTab walks every slot, so it must not run before
     * onCreate has filled them.
     */
    private View[] toolTabs = new View[4];

    /**
     * When true, the next text result updates the last child of stickerContainer instead of adding
     * a new sticker, and the flag is then cleared.
     */
    private boolean editingText = false;

    private Bitmap pickedBitmap;

    private Bitmap captureBitmap;

    //for save dialog
    private String savedImagePath;

    private File tempFile = null;
    private Bitmap backgroundBitmap;

    /**
     * Checked by the save button before anything is captured; while false, a tap on save does
     * nothing.
     */
    private boolean saveEnabled = true;


    private boolean toolbarVisible = true;
    /**
     * The last TextStickerView reported by onTouchCallback.
     */
    private View selectedView;
    /**
     * The view from the latest onTouchDown that changed views; onTouchCallback clears it, so the
     * next touch down hides all borders again.
     */
    private View touchedView;

    private RatingPrompt ratingPrompt;


    /**
     * Renders the layout into a new ARGB_8888 bitmap of its current size and returns
     * ImageUtils.trimBitmap of that bitmap. The layout must already be laid out, because a zero
     * width or height makes Bitmap.createBitmap throw IllegalArgumentException. The finally block
     * calls destroyDrawingCache whether the draw succeeds or throws.
     */
    private Bitmap captureLayout(RelativeLayout relativeLayout) {
        try {
            Bitmap finalBitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(finalBitmap);
              relativeLayout.draw(canvas);
            return ImageUtils.trimBitmap(finalBitmap);
        } finally {
            relativeLayout.destroyDrawingCache();
        }

    }

    /**
     * Reports a failed save from the worker thread: on the UI thread, the dialog is closed without
     * SaveDismissListener, so the screen stays, and the message is shown.
     */
    private void showSaveFailure(final ProgressDialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is removed before dismiss; if dismiss ran first, the
                // SaveDismissListener installed by the save button would fire.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.toastImageSaveFailure), Toast.LENGTH_LONG).show();
            }
        });
    }

    // returns the PNG files of the folder, newest first
    private List<Uri> listPhotos(String root) {
        File path;
        // Keyed by lastModified, so two PNGs with the same timestamp collapse into one entry, the
        // one put last.
        Map<Long, Uri> map = new HashMap<Long, Uri>();
        File[] files;
        List<Uri> list;
        // The leading slash in the child name still resolves under root, because File(parent,
        // child) joins the two.
        path = new File(root, "/Auto Photo Cut Paste");
        // listFiles returns null when the folder can't be read; that case, a missing folder and an
        // empty folder all fall through to an empty list.
        if (path.isDirectory() && (files = path.listFiles()) != null && files.length > 0)
            for (File f : files) {
                // The match is on the path's last three letters, so names ending in "png" or "PNG"
                // pass, while a mixed-case ending such as "Png" does not.
                if (!f.isDirectory() && (f.getAbsolutePath().endsWith("png") || f.getAbsolutePath().endsWith("PNG"))){
                    map.put(f.lastModified(), Uri.fromFile(f));

                }
            }

        if (map.size() == 0) {
            list = new ArrayList<Uri>();
        } else {
            // The keys are sorted ascending and the loop below reads them backwards. With
            // timestamps 100, 300 and 200, the sorted keys are 100, 200, 300 and the result holds
            // the files for 300, 200 and 100.
            List<Long> list_key = new ArrayList<Long>(map.keySet());
            Collections.sort(list_key);

            int count = list_key.size();
            list = new ArrayList<Uri>();
            for (int i = count - 1; i >= 0; i--) {
                list.add(map.get(list_key.get(i)));
            }
        }
        return list;
    }

    /**
     * Gives the tab whose id equals viewId the cell_bg background and every other tab the
     * transparent one; an id that matches no tab leaves all four transparent. onClick passes
     * R.id.im_tv_sticker or R.id.im_tv_background.
     */
    private void selectTab(int viewId) {
        for (int i = 0; i < toolTabs.length; i++) {
            if (toolTabs[i].getId() == viewId)
                toolTabs[i].setBackgroundResource(R.drawable.cell_bg);
            else
                toolTabs[i].setBackgroundResource(R.drawable.cell_bg_transparent);
        }
    }

    /**
     * The rotation is an absolute angle, so after the first call this turns the button from the
     * 180 degrees left by hidePanel to -360 instead of spinning it by a further full turn.
     */
    private void showPanel() {
        stickerPanel.setVisibility(View.VISIBLE);
        stickerPanel.startAnimation(panelInAnimation);
        deleteButton.startAnimation(panelInAnimation);
        deleteButton.animate().setDuration(500)
                .rotation(-360f).start();
    }

    private void hidePanel() {
        // The listener is installed here each time because onClick swaps its own listeners onto
        // the same shared animation object. This one hides the panel only when the slide-out ends,
        // so the panel's visibility stays VISIBLE while the animation runs.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stickerPanel.setVisibility(View.GONE);
            }
        });

        stickerPanel.startAnimation(slideOutAnimation);
        deleteButton.startAnimation(slideOutAnimation);
        deleteButton.animate().setDuration(500)
                .rotation(180f).start();
    }

    // these functions are callback form stickerContainer items
    public void onTouchUp(View v) {

    }


    /**
     * Called by sticker items when a touch starts. Borders are hidden only when the touch moves to
     * a different view, so repeated touches on the current view keep its border.
     */
    public void onTouchDown(View v) {
        if (v != this.touchedView) {
            hideAllBorders();
            this.touchedView = v;
        }

    }


    /**
     * Turns off the border of each TextStickerView and the controls of each StickerImageView in
     * stickerContainer and leaves other children alone; hideStickerControls covers only the image
     * stickers.
     */
    public void hideAllBorders() {
        int stickerNo = stickerContainer.getChildCount();

        for (int i = 0; i < stickerNo; i++) {
            View v = stickerContainer.getChildAt(i);
            if (v instanceof TextStickerView) {
                ((TextStickerView) v).setBorderVisibility(false);
            }
            if (v instanceof StickerImageView) {
                ((StickerImageView) v).setControlsVisibility(false);
            }
        }
    }

    // brings the touched view to the front and hides the borders of the others
    @Override
    public void onTouchCallback(View v) {
        // bringToFront moves the view to the end of stickerContainer's child list, which is the
        // position the editingText branch of onActivityResult reads as getChildCount() - 1.
        hideAllBorders();
        v.bringToFront();
        // Only text stickers become selectedView and close an open panel; an image sticker is just
        // brought to the front.
        if (v instanceof TextStickerView) {
            if (selectedView != v) {
                selectedView = v;
            }
            if (stickerPanel.getVisibility() == View.VISIBLE)
                hidePanel();
        }

        // Clearing touchedView means the next onTouchDown, even on this same view, hides all
        // borders again.
        touchedView = null;
    }


    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // The picked image's uri is sent to CropHelper with the minimum and maximum crop width and
        // height all set to 1000. The cropped result comes back below under CROP_REQUEST_CODE.
        if (requestCode == 9072) {
            selectedImageUri = data.getData();
            CropHelper.Builder cropBuilder = CropHelper.forUri(selectedImageUri);
            cropBuilder.options.minCropWidth = 1000;
            cropBuilder.options.minCropHeight = 1000;
            cropBuilder.options.maxCropWidth = 1000;
            cropBuilder.options.maxCropHeight = 1000;
            cropBuilder.start(this);
        }
        if (requestCode == CropHelper.CROP_REQUEST_CODE) {
            CropImageView.CropResult result = CropHelper.getResult(data);
            if (resultCode == RESULT_OK) {
                selectedImageUri = result.uri;
                try {
                    // If loading fails, a toast is shown and the method returns, so the main image
                    // and the ad are left untouched.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.failed_to_load_bitmap), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Scales when either side is above its limit, or when both sides are below; a
                // bitmap that matches one limit exactly and stays within the other is kept. With
                // limits of 720 by 1280, a 1000 by 1000 bitmap is scaled (its width is above), 720
                // by 500 is kept (its width equals the limit, so both sides are not below), and
                // 600 by 900 is scaled (both are below).
                if (pickedBitmap.getWidth() > screenWidthLimit || pickedBitmap.getHeight() > screenHeightLimit || (pickedBitmap.getWidth() < screenWidthLimit && pickedBitmap.getHeight() < screenHeightLimit)) {
                    pickedBitmap = ImageUtils.scaleBitmap(pickedBitmap, screenWidthLimit, screenHeightLimit);
                }
                mainImageView.setImageDrawable(new BitmapDrawable(getResources(), pickedBitmap));
                // The interstitial is shown only when it has already loaded; the same check guards
                // each place that shows it.
                if(AdsHelper.interstitial.ad.isLoaded()){
                    AdsHelper.interstitial.show();
                }
            }
        }

        // Each key falls back to a default when TextActivity did not return it, such as a 200dp
        // square box at 0,0. The keys match those that onClick sends.
        if (requestCode == textRequestCode && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            TextInfo textInfo = new TextInfo();
            textInfo.x = b.getInt("X", 0);
            textInfo.y = b.getInt("Y", 0);
            textInfo.width = b.getInt("wi", ImageUtils.dpToPx(this, 200));
            textInfo.height = b.getInt("he", ImageUtils.dpToPx(this, 200));
            textInfo.text = b.getString("text", "");
            textInfo.fontName = b.getString("fontName", "");
            textInfo.textColor = b.getInt("tColor", Color.parseColor("#4149b6"));
            textInfo.textAlpha = b.getInt("tAlpha", 100);
            textInfo.shadowColor = b.getInt("shadowColor", Color.parseColor("#7641b6"));
            textInfo.shadowProgress = b.getInt("shadowProg", 5);
            textInfo.bgColor = b.getInt("bgColor", 0);
            textInfo.bgDrawable = b.getString("bgDrawable", "0");
            textInfo.bgAlpha = b.getInt("bgAlpha", 255);
            textInfo.rotation = b.getFloat("rotation", 0);

            // Replaces the TextInfo of the last child, so this relies on the sticker being edited
            // sitting last in the container, which is where bringToFront in onTouchCallback puts a
            // touched view.
            if (editingText) {
                ((TextStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(textInfo);
                editingText = false;
            } else {
                TextStickerView textSticker = new TextStickerView(this);
                // The new sticker is added before setTextInfo. Its listener has dragging on, uses
                // the shared gestureDetector and has this activity as its callback target.
                stickerContainer.addView(textSticker);

                textSticker.setTextInfo(textInfo);
                GestureTouchListener touchListener = new GestureTouchListener();
                touchListener.dragEnabled = true;
                touchListener.callback = this;
                touchListener.detector = gestureDetector;
                textSticker.setOnTouchListener(touchListener);
            }
        }
    }

    private GestureDetector gestureDetector;

    @Override
    public void onBackPressed() {
        // The confirm action sits on the negative button and the decline on the positive one.
        // Confirming opens Im_StartActivity, finishes this screen and shows the interstitial if it
        // has loaded; declining only cancels the dialog through CancelDialogListener.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.action_discard_photo))
                .setMessage(getResources().getString(R.string.text_discard_message))
                .setNegativeButton(getResources().getString(R.string.action_yse), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        startActivity(new Intent(AddFrame.this, Im_StartActivity.class));
                        finish();
                        if(AdsHelper.interstitial.ad.isLoaded()){
                            AdsHelper.interstitial.show();
                        }
                    }
                })
                .setPositiveButton(getResources().getString(R.string.action_no), new CancelDialogListener())
                .create();
        // The window animation is set before show so that it applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
        dialog.show();
    }

    /**
     * A static nested class, so it holds no reference to the activity; it only cancels the dialog
     * it was clicked in.
     */
    static final class CancelDialogListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    /**
     * Receives picks from BackgroundColorAdapter, which is given stickerResIds in onCreate. The
     * int it receives is used as a drawable resource, and each pick adds a new StickerImageView
     * showing that drawable to stickerContainer.
     */
    final class StickerSelector implements BackgroundColorAdapter.Listener {
        public void onColorSelected(int stickerRId) {
            final StickerImageView iv_sticker = new StickerImageView(AddFrame.this);
            stickerContainer.addView(iv_sticker);
            // nextInt(499901) returns 0 to 499900, so ids run from 100 to 500000. The click
            // handler below tells stickers apart by this id, so two stickers that drew the same id
            // would show their controls together.
            iv_sticker.setId(new Random().nextInt(499901) + 100);
            iv_sticker.setImageResource(stickerRId);

            iv_sticker.setClick(new StickerClickListener() {
                public void onStickerClick(int id) {
                    // Shows controls only on the image sticker with the clicked id and hides them
                    // on every other image sticker; text stickers are not changed.
                    int count = stickerContainer
                            .getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (stickerContainer.getChildAt(i) instanceof StickerImageView) {
                            View v = stickerContainer
                                    .getChildAt(i);
                            if (v.getId() == id) {
                                ((StickerImageView) v)
                                        .setControlsVisibility(true);
                            } else {
                                ((StickerImageView) v)
                                        .setControlsVisibility(false);
                            }
                        }
                    }

                }
            });


        }

    }

    /**
     * Handed to BackgroundColorAdapter in onCreate, so StickerSelector.onColorSelected receives
     * one of these ids.
     */
    final private int[] stickerResIds = new int[]{
            R.drawable.bobby,
            R.drawable.bumra,
            R.drawable.dhoni2,
            R.drawable.dilsas_bucket,
            R.drawable.jd,
            R.drawable.jd_ship,
            R.drawable.ryan,
            R.drawable.suresh_raina
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Each of these three views opens TextActivity with a default text setup. editingText
            // is not set here, so the result adds a new sticker.
            case R.id.im_ll_text:
            case R.id.im_btn_add_text:
            case R.id.im_tv_text:

                hideStickerControls();

                Intent intent = new Intent(this, TextActivity.class);
                Bundle b = new Bundle();
                // Centres a 200dp box: X is half the container width minus 100dp. At 3 pixels per
                // dp and a 1080-pixel-wide container, 540 - 300 gives 240; Y is worked out the
                // same way from the height.
                b.putInt("X", stickerContainer.getWidth() / 2 - ImageUtils.dpToPx(this, 100));
                b.putInt("Y", stickerContainer.getHeight() / 2 - ImageUtils.dpToPx(this, 100));
                b.putInt("wi", ImageUtils.dpToPx(this, 200));
                b.putInt("he", ImageUtils.dpToPx(this, 200));
                b.putString("text", "");
                b.putString("fontName", "");
                b.putInt("tColor", Color.WHITE);
                b.putInt("tAlpha", 100);
                b.putInt("shadowColor", Color.BLACK);
                b.putInt("shadowProg", 5);
                b.putInt("bgDrawable", 0);
                b.putInt("bgColor", 0);
                b.putInt("bgAlpha", 255);
                b.putFloat("rotation", 0);
                intent.putExtras(b);
                startActivityForResult(intent, textRequestCode);
                if(AdsHelper.interstitial.ad.isLoaded()){
                    AdsHelper.interstitial.show();
                }

                break;

            // Opens the panel in mode 1 unless it is already showing in that mode, so a second tap
            // on the sticker tab does not close it; only the delete button toggles it closed.
            case R.id.im_ll_sticker:
            case R.id.im_tv_sticker:
            case R.id.im_tab_sticker:
            case R.id.im_btn_add_sticker:
                if (stickerPanel.getVisibility() == View.GONE || toolsMode != 1) {
                    toolsMode = 1;
                    selectTab(R.id.im_tv_sticker);
                    hideStickerControls();
                    toolsScrollView.setVisibility(View.VISIBLE);
                    toolsRecyclerView.setVisibility(View.GONE);

                    // Replaces the shared slide-out listener with a no-op; hidePanel installs its
                    // own listener before it runs that animation.
                    slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });

                    showPanel();

                }


                break;

            // Mode 2 shows toolsRecyclerView, whose picks reach StickerSelector and add image
            // stickers.
            case R.id.im_ll_background:
            case R.id.im_tv_background:
            case R.id.im_tab_background:

                if (stickerPanel.getVisibility() == View.GONE || toolsMode != 2) {
                    toolsMode = 2;
                    selectTab(R.id.im_tv_background);
                    toolsScrollView.setVisibility(View.GONE);
                    toolsRecyclerView.setVisibility(View.VISIBLE);

                    slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            innerLayout.setVisibility(View.GONE);
                        }
                    });

                    showPanel();
                }


                break;


            // Toggles the panel; hiding it also clears the controls on every image sticker.
            case R.id.im_btn_delete:
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    hidePanel();
                    hideStickerControls();

                } else {
                    showPanel();
                }

                break;
        }
    }

    /**
     * Called before the panel or the text editor opens, before a save, and whenever the main photo
     * is touched.
     */
    public void hideStickerControls() {

        int count = stickerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (stickerContainer.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) stickerContainer.getChildAt(i)).setControlsVisibility(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_im_add_frame);
        AdsHelper.loadBanner(this, AdsHelper.bannerUnitId);
        mainImageView = (ImageView) findViewById(R.id.iv_photo);
        secondaryImageView = (ImageView)findViewById(R.id.iv_secondary_photo);
        // Returning false leaves the touch unconsumed, so other handlers still receive it after
        // the controls are hidden.
        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideStickerControls();
                return false;
            }
        });
        imageUri = getIntent().getStringExtra("IMAGEURI");
        editCanvas = (RelativeLayout) findViewById(R.id.iv_secondary_edit_canvas);
        canvasFrame = (RelativeLayout) findViewById(R.id.rl_edit_canvas_2);
        // The animations are loaded once here. slideOutAnimation is shared by the panel and the
        // delete button, and its listener is swapped by hidePanel and onClick.
        panelInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.im_aaa_panel_in_left);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.im_sticker_out);
        removeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.im_back_and_rotate);
        panelInFadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.im_aaa_panel_in_left_fadein);
        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.im_zoom);
        gpuImage = new GPUImage(this);
        deleteButton = (ImageButton) findViewById(R.id.im_btn_delete);
        stickerPanel = (RelativeLayout) findViewById(R.id.rl_sticker_panel);
        stickerContainer = (RelativeLayout) findViewById(R.id.rl_sticker);
        backgroundImageView = (ImageView) findViewById(R.id.iv_secondary_background);
        captureContainer = (LinearLayout) findViewById(R.id.ll_capture_container);
        editCanvasLayout = (RelativeLayout) findViewById(R.id.rl_edit_photo_container);
        // This uses the same id as editCanvas, so both fields refer to the same layout.
        secondCanvasLayout = (RelativeLayout) findViewById(R.id.iv_secondary_edit_canvas);
        backgroundButton1 = (Button) findViewById(R.id.bt_none_backgrounds);
        selectBgButton = (Button) findViewById(R.id.bt_select_backgrounds);
        backgroundButton2 = (Button) findViewById(R.id.bt_image1_backgrounds);
        backgroundButton3 = (Button) findViewById(R.id.bt_image2_backgrounds);
        backgroundButton4 = (Button) findViewById(R.id.bt_image3_backgrounds);
        backgroundButton5 = (Button) findViewById(R.id.bt_image4_backgrounds);
        backgroundButton6 = (Button) findViewById(R.id.bt_image5_backgrounds);
        backgroundButton7 = (Button) findViewById(R.id.bt_image6_backgrounds);
        backgroundButton8 = (Button) findViewById(R.id.bt_image7_backgrounds);


        // The photo shown comes from SharedImageState.sharedBitmap, not from the IMAGEURI extra
        // read above.
        mainImageView.setImageDrawable(new BitmapDrawable(getResources(), SharedImageState.sharedBitmap));

        // Typeface.createFromAsset throws a RuntimeException if the font file is not in the
        // assets.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "Eras_Demi_ITC.ttf");

        ((TextView) findViewById(R.id.im_tv_add_text)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt_save)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt_back)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt_tab_more)).setTypeface(tf);
        ((TextView) findViewById(R.id.text1)).setTypeface(tf);

        // selectTab matches tabs by id, so the order of these slots does not affect which tab is
        // highlighted.
        toolTabs[0] = findViewById(R.id.im_tv_sticker);
        toolTabs[1] = findViewById(R.id.bg_tab_text);
        toolTabs[2] = findViewById(R.id.im_tv_background);
        toolTabs[3] = findViewById(R.id.im_btn_add_sticker);

        toolsScrollView = (HorizontalScrollView) findViewById(R.id.im_sv_tools);
        toolsRecyclerView = (RecyclerView) findViewById(R.id.rv_background);
        LinearLayoutManager stickerRowLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerRowLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toolsRecyclerView.setLayoutManager(stickerRowLayoutManager);
        // The adapter receives stickerResIds and reports each pick to StickerSelector.
        backgroundColorAdapter = new BackgroundColorAdapter(this, stickerResIds);
        toolsRecyclerView.setAdapter(backgroundColorAdapter);
        backgroundColorAdapter.listener = new StickerSelector();

        LinearLayoutManager zonalLayoutManager = new LinearLayoutManager(this);
        zonalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        listPhotos(rootPath);
        Intent i = getIntent();
        boolean fromMain = i.getBooleanExtra("fromMain", false);




        editCanvasLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        findViewById(R.id.im_btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.im_btn_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveEnabled) {
                    // Borders and controls are hidden first so that they are not drawn into either
                    // capture.
                    hideAllBorders();
                    hideStickerControls();


                    // captureLayout draws editCanvasLayout and trims the result into the static
                    // layoutBitmap, which the worker below merges.
                    layoutBitmap = captureLayout(editCanvasLayout);
                    // captureContainer is made visible only long enough to read its drawing cache,
                    // then set back to INVISIBLE.
                    captureContainer.setVisibility(View.VISIBLE);

                    captureContainer.setDrawingCacheEnabled(true);
                    // The copy is taken before the cache is disabled, because
                    // setDrawingCacheEnabled(false) discards the cached bitmap.
                    captureBitmap = Bitmap.createBitmap(captureContainer.getDrawingCache());
                    captureContainer.setDrawingCacheEnabled(false);
                    captureContainer.setVisibility(View.INVISIBLE);

                    // An indeterminate dialog that can't be cancelled, so Back cannot close it
                    // partway through the save.
                    final ProgressDialog dialog = ProgressDialog.show(AddFrame.this, "", getString(R.string.loading), true);

                    dialog.setCancelable(false);

                    // Merging, compressing and writing run off the UI thread while the
                    // non-cancelable progress dialog blocks input. The screen moves on only when
                    // that dialog is dismissed after a successful save.
                    new Thread(
                            new Runnable() {
                                @SuppressLint("WrongThread")
                                @Override
                                public void run() {

                                    try {

                                        // The merge runs off the UI thread. captureBitmap is
                                        // recycled straight after because only the merged result
                                        // is needed; layoutBitmap stays until onDestroy.
                                        Bitmap mergedBitmap = ImageUtils.mergeBitmaps(layoutBitmap, captureBitmap);
                                        captureBitmap.recycle();


                                        File SaveDir = new File(
                                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                                getResources().getString(R.string.folderName));
                                        // The folder is DCIM plus the folderName string. If it
                                        // can't be created, the failure is reported and nothing is
                                        // written.
                                        if (!SaveDir.exists() && !SaveDir.mkdirs()) {
                                            Log.d("", "Can't create directory to save image.");
                                            showSaveFailure(dialog);
                                            return;
                                        }

                                        // The name carries the current time in milliseconds, for
                                        // example Photo_<millis>.png, so two saves in the same
                                        // millisecond would share one name and the second would
                                        // overwrite the first.
                                        savedImagePath = SaveDir.getPath() + File.separator
                                                + "Photo_"
                                                + System.currentTimeMillis() + ".png";
                                        File pictureFile = new File(savedImagePath);

                                        try {
                                            if (!pictureFile.exists()) {
                                                pictureFile.createNewFile();
                                            }

                                            // try-with-resources closes the stream even on
                                            // failure, and a false return from compress is turned
                                            // into an IOException so that it takes the same
                                            // failure path.
                                            try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                                                if (!mergedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                                    throw new IOException("Can't write " + savedImagePath);
                                                }
                                                fos.flush();
                                            }
                                            mergedBitmap.recycle();

                                            // The media scanner broadcast lets the gallery find
                                            // the new file.
                                            sendBroadcast(new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(pictureFile)));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showSaveFailure(dialog);
                                            return;
                                        }
                                        // The success path waits one second and then dismisses,
                                        // which fires SaveDismissListener because only the failure
                                        // paths clear it. The outer catch also covers merge errors
                                        // and an interrupted sleep.
                                        Thread.sleep(1000);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        showSaveFailure(dialog);
                                    }
                                }

                            }).start();

                    // Installed after the worker has started; the success path dismisses only
                    // after its one-second sleep.
                    dialog.setOnDismissListener(new SaveDismissListener());
                }
            }

            // Runs only when a successful save dismisses the dialog. It shows a toast and the
            // rating prompt, stores the path in SharedImageState, opens Im_Share_Activity with the
            // path as "uri" and "fromAddBackground" set to true, shows a loaded interstitial, and
            // finishes this screen.
            final class SaveDismissListener implements DialogInterface.OnDismissListener {

                public void onDismiss(DialogInterface dialog) {
                    Toast.makeText(getApplicationContext(), "Saved" + savedImagePath, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AddFrame.this, Im_Share_Activity.class);
                    ratingPrompt = new RatingPrompt();
                    ratingPrompt.show(AddFrame.this);
                    SharedImageState.savedImagePath = savedImagePath;
                    intent.putExtra("uri", savedImagePath);
                    intent.putExtra("fromAddBackground", true);
                    startActivity(intent);
                    if(AdsHelper.interstitial.ad.isLoaded()){
                        AdsHelper.interstitial.show();
                    }
                    finish();
                }
            }
        });


        // Each background button swaps the drawable of backgroundImageView; the "none" button sets
        // the remove drawable rather than clearing the view.
        backgroundButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                backgroundImageView.setImageResource(R.drawable.remove);
            }
        });
        selectBgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.pictures);
            }
        });
        backgroundButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.bkg1);
            }
        });

        backgroundButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.bkg2);
            }
        });
        backgroundButton4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.bkg3);
            }
        });
        backgroundButton5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.bkg4);
            }
        });
        backgroundButton6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.bkg5);
            }
        });
        backgroundButton7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.bkg6);
            }
        });
        backgroundButton8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImageView.setImageResource(R.drawable.bkg7);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // layoutBitmap is static, so recycling it here also invalidates it for any other code
        // holding it; nulling it leaves no recycled bitmap behind in the field.
        if (layoutBitmap != null) {
            layoutBitmap.recycle();
            layoutBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // The save thread may already have recycled captureBitmap; calling recycle on a recycled
        // bitmap does nothing, so a second call here is harmless.
        if (captureBitmap != null) {
            captureBitmap.recycle();
            captureBitmap = null;
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        super.onDestroy();
    }
}
