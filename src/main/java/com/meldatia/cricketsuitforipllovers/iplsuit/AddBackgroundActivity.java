/*
 * Runs an editing screen where a background image sits behind editCanvas, onto which the user adds
 * photos from the app's saved PNGs, sticker views built from backgroundColorResIds, text stickers,
 * a single draggable sticker image and a decor overlay. The Done button captures the result,
 * writes it as a PNG to the app's DCIM folder and opens Im_Share_Activity. onCreate wires every
 * button, builds the newest-first recent-image list and, after layout, either opens the add tab or
 * loads the newest saved PNG. Loading and saving run on worker threads behind a non-cancelable
 * ProgressDialog, and that dialog's dismiss listener does the follow-up UI work.
 * GestureTouchListener callbacks pick selectedPhotoView, which the options panel, seek bars, flip
 * and delete buttons act on.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.demo.Im_Share_Activity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.AdsHelper;
import unnamed.BackgroundColorAdapter;
import unnamed.CropHelper;
import unnamed.GestureTouchListener;
import unnamed.GpuImageView;
import unnamed.ImageUtils;
import unnamed.PhotoSaveTask;
import unnamed.RatingPrompt;
import unnamed.RecentImageAdapter;
import unnamed.SharedImageState;
import unnamed.StickerInfo;
import unnamed.StickerView;
import unnamed.TextInfo;
import unnamed.TextStickerView;

/**
 * Implements the click, seek bar, touch-callback and sticker listener interfaces itself, so views,
 * StickerViews and GestureTouchListeners can all report straight to this activity.
 */
public class AddBackgroundActivity extends Activity
        implements OnClickListener, OnSeekBarChangeListener, GestureTouchListener.TouchCallbackListener, StickerView.StickerListener {
    GPUImage gpuImage;

    private RatingPrompt ratingPrompt;

    private RelativeLayout optionsPanel, toolbarContainer, editCanvasLayout, innerLayout;
    RelativeLayout editCanvas;
    /**
     * Six tab labels, filled in onCreate. highlightTab reads every slot, so all six must be set
     * before any tab click reaches it.
     */
    private View[] tabViews = new View[6];

    private LinearLayout captureContainer;
    private Bitmap captureBitmap;
    /**
     * Static, so one value is shared by every instance of this activity. It holds the last trimmed
     * capture of editCanvasLayout from the Done button, and onDestroy recycles and clears it.
     */
    public static Bitmap layoutBitmap;

    private ImageView backgroundImageView, stickerImageView, decorImageView, flipButton;
    private ImageButton deleteButton, toggleToolbarButton;
    private Button galleryButton;

    private Button resetBackgroundButton, backgroundButton1, backgroundButton2, backgroundButton3, backgroundButton4,
            backgroundButton5, backgroundButton6, backgroundButton7, backgroundButton8, backgroundButton9;

    private Button stickerButton1, stickerButton2, stickerButton3, stickerButton4, stickerButton5, stickerButton6,
            stickerButton7, stickerButton8, stickerButton9, stickerButton10, stickerButton11, stickerButton12,
            stickerButton13, stickerButton14, stickerButton15, stickerButton16, stickerButton17;

    private Button decorButton0, decorButton1, decorButton2, decorButton3, decorButton4, decorButton5, decorButton6,
            decorButton7, decorButton8;
    /**
     * Lists the saved PNGs newest first. Its item count also decides whether emptyStateText shows
     * on the add, backgrounds and decors tabs.
     */
    private RecentImageAdapter recentImageAdapter;
    private RecyclerView toolsRecyclerView, stickerRecyclerView, stickerRecyclerView2;
    private BackgroundColorAdapter backgroundColorAdapter;

    private HorizontalScrollView stickerScrollView, toolsScrollView, filterScrollView;
    private Animation slideInAnimation, slideOutAnimation, removeAnimation, fadeInAnimation;
    Animation appearAnimation;

    /**
     * Set on the save worker thread just before writing, then read on the UI thread by
     * SaveDismissListener once the dialog closes.
     */
    private String savedImagePath;
    private Bitmap backgroundBitmap;
    private Bitmap pickedBitmap;

    private GestureDetector gestureDetector;
    /**
     * Both new text (button_text) and double-tap edits use this one code. onActivityResult tells
     * the two apart only through editingExistingText.
     */
    int textEditRequestCode = 234;

    private SeekBar contrastSeekBar, brightnessSeekBar, saturationSeekBar;
    /**
     * The view last reported by onTouchDown. hideAllBorders runs there only when a different view
     * is pressed. Background touches and onTouchCallback reset it to null.
     */
    private View touchedView;

    private TextView emptyStateText;

    /**
     * Holds the picker's Uri until the crop result replaces it with the cropped image's Uri. The
     * 9062 result branch also loads from it.
     */
    Uri selectedImageUri;

    /**
     * Tab shown in the toolbar: 0 for add and for backgrounds (the two share it), 1 tune, 2
     * stickers, 3 filters, 4 decors. A tab click while the toolbar is visible and this index
     * already matches does nothing.
     */
    private int currentTabIndex = 0, unusedTabIndex = -1;
    /**
     * Set by TextEditGestureListener on a double tap. While true, the next text result updates the
     * last child of editCanvas instead of adding a new TextStickerView. Any text result, OK or
     * cancelled, clears it.
     */
    boolean editingExistingText = false;
    private File tempFile = null;

    /**
     * The Done button does nothing while this is false. The 9062 result sets it to true after
     * resizing the canvas.
     */
    private boolean canSaveEdit = true;

    /**
     * When true, onCreate hides five image views from the layout.
     */
    private boolean hideExtraControls = true;

    /**
     * Drawables offered by BackgroundColorAdapter in the stickers tab. The id the user picks
     * becomes the resId of a new StickerView on editCanvas.
     */
    private final int[] backgroundColorResIds = new int[]{R.drawable.background_1_256x256, R.drawable.background_2_256x256,
            R.drawable.background_3_256x256, R.drawable.background_4_256x256, R.drawable.background_5_256x256,
            R.drawable.background_6_256x256, R.drawable.background_7_256x256, R.drawable.background_8_256x256};

    /**
     * Builds the whole screen in one pass: ads, animations, view lookups, every button listener,
     * the recent-image list and the screen size limits. It then posts the start-up action, which
     * needs measured layouts. The order matters in two places: tabViews must be filled before any
     * click reaches highlightTab, and screenWidthLimit must be set before the posted
     * BackgroundLoadTask reads it.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbackground);

        // Ads
        AdsHelper.initAds(this, AdsHelper.appId);
        // The banner view is built in code and added to layout_ad_banner only when ads are
        // enabled. Otherwise that container stays empty.
        if (AdsHelper.isAdEnabled(this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER_SIZE);
            adView.setAdUnitId(AdsHelper.bannerUnitId);
            LinearLayout bannerLayout = findViewById(R.id.layout_ad_banner);
            bannerLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Animations
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_top);
        appearAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        removeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.remove_view_anim);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in2);

        gpuImage = new GPUImage(this);

        // Find Views
        optionsPanel = findViewById(R.id.layout_options_panel);
        toggleToolbarButton = findViewById(R.id.button_toggle_toolbar);
        toolbarContainer = findViewById(R.id.layout_toolbar_container);
        editCanvas = findViewById(R.id.layout_edit_canvas);
        captureContainer = findViewById(R.id.linear_layout_capture_container);
        editCanvasLayout = findViewById(R.id.relative_layout_edit_canvas);
        innerLayout = findViewById(R.id.relative_layout_inner_layout);
        galleryButton = findViewById(R.id.button_save);
        backgroundImageView = findViewById(R.id.image);
        deleteButton = findViewById(R.id.button_delete);
        flipButton = findViewById(R.id.button_flip_horizontal);
        emptyStateText = findViewById(R.id.text_view_empty);
        stickerImageView = findViewById(R.id.image_view_sticker);
        // On the first touch, this listener replaces itself with a GestureTouchListener that has
        // dragging on, so later gestures move the sticker image. Returning false leaves that first
        // event unconsumed by this listener. The new GestureTouchListener has no callback, so
        // moving this image never changes selectedPhotoView.
        stickerImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                GestureTouchListener touchListener = new GestureTouchListener();
                touchListener.dragEnabled = true;
                stickerImageView.setOnTouchListener(touchListener);
                stickerImageView.bringToFront();
                return false;
            }
        });
        // Loads one typeface from assets and applies it to the tab labels, the flip label and the
        // empty-state text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Eras_Demi_ITC.ttf");
        ((TextView) findViewById(R.id.text_view_label_add)).setTypeface(typeface);
        ((TextView) findViewById(R.id.text_view_label_stickers)).setTypeface(typeface);
        ((TextView) findViewById(R.id.text_view_label_filters)).setTypeface(typeface);
        ((TextView) findViewById(R.id.text_view_label_backgrounds)).setTypeface(typeface);
        ((TextView) findViewById(R.id.text_view_label_decors)).setTypeface(typeface);
        ((TextView) findViewById(R.id.text_view_label_tune)).setTypeface(typeface);
        ((TextView) findViewById(R.id.text_view_flip)).setTypeface(typeface);
        emptyStateText.setTypeface(typeface);

        resetBackgroundButton = findViewById(R.id.button_photo);
        backgroundButton2 = findViewById(R.id.button_b_2);
        backgroundButton3 = findViewById(R.id.button_b_3);
        backgroundButton4 = findViewById(R.id.button_b_4);
        backgroundButton5 = findViewById(R.id.button_b_5);
        backgroundButton6 = findViewById(R.id.button_b_6);
        backgroundButton7 = findViewById(R.id.button_b_7);
        backgroundButton8 = findViewById(R.id.button_b_8);
        backgroundButton9 = findViewById(R.id.button_b_9);
        backgroundButton1 = findViewById(R.id.button_b_1);
        stickerButton1 = findViewById(R.id.button_s_1);
        stickerButton10 = findViewById(R.id.button_s_10);
        stickerButton11 = findViewById(R.id.button_s_11);
        stickerButton12 = findViewById(R.id.button_s_12);
        stickerButton13 = findViewById(R.id.button_s_13);
        stickerButton14 = findViewById(R.id.button_s_14);
        stickerButton15 = findViewById(R.id.button_s_15);
        stickerButton16 = findViewById(R.id.button_s_16);
        stickerButton17 = findViewById(R.id.button_s_17);
        stickerButton2 = findViewById(R.id.button_s_2);
        stickerButton3 = findViewById(R.id.button_s_3);
        stickerButton4 = findViewById(R.id.button_s_4);
        stickerButton5 = findViewById(R.id.button_s_5);
        stickerButton6 = findViewById(R.id.button_s_6);
        stickerButton7 = findViewById(R.id.button_s_7);
        stickerButton8 = findViewById(R.id.button_s_8);
        stickerButton9 = findViewById(R.id.button_s_9);
        decorButton1 = findViewById(R.id.button_d_1);
        decorButton0 = findViewById(R.id.button_d_none);
        decorButton2 = findViewById(R.id.button_d_2);
        decorButton3 = findViewById(R.id.button_d_3);
        decorButton4 = findViewById(R.id.button_d_4);
        decorButton5 = findViewById(R.id.button_d_5);
        decorButton6 = findViewById(R.id.button_d_6);
        decorButton7 = findViewById(R.id.button_d_7);
        decorButton8 = findViewById(R.id.button_d_8);
        decorImageView = findViewById(R.id.image_view_decor);
        // Pressing the decor image raises it above its siblings. Returning false does not consume
        // the event, so other handlers can still act on it.
        decorImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                decorImageView.bringToFront();
                return false;
            }
        });

        // Decor Buttons
        decorButton0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button 0 resets the decor to cricket_transparent. Buttons 1 to 8 each swap in
                // one coloured decor drawable on the same decorImageView, so only one decor shows
                // at a time.
                decorImageView.setImageResource(R.drawable.cricket_transparent);
            }
        });
        decorButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.blue_1);
            }
        });
        decorButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.blue_2);
            }
        });
        decorButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.blue_3);
            }
        });
        decorButton4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.orange_4);
            }
        });
        decorButton5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.pink_5);
            }
        });
        decorButton6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.purple_6);
            }
        });
        decorButton7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.red_7);
            }
        });
        decorButton8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decorImageView.setImageResource(R.drawable.yellow_8);
            }
        });

        // Sticker Buttons
        stickerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every sticker button replaces the image of the one shared stickerImageView
                // rather than adding a view. stickerButtonN shows cricket_sticker_(N+3); for
                // example, stickerButton10 shows cricket_sticker_13 and stickerButton17 shows
                // cricket_sticker_20.
                stickerImageView.setImageResource(R.drawable.cricket_sticker_4);
            }
        });

        stickerButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_13);
            }
        });

        stickerButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_14);
            }
        });

        stickerButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_15);
            }
        });

        stickerButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_16);
            }
        });

        stickerButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_17);
            }
        });

        stickerButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_18);
            }
        });

        stickerButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_19);
            }
        });

        stickerButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_20);
            }
        });

        stickerButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_5);
            }
        });

        stickerButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_6);
            }
        });

        stickerButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_7);
            }
        });

        stickerButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_8);
            }
        });

        stickerButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_9);
            }
        });

        stickerButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_10);
            }
        });

        stickerButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_11);
            }
        });

        stickerButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerImageView.setImageResource(R.drawable.cricket_sticker_12);
            }
        });

        // Tool Bar Icons
        tabViews[0] = findViewById(R.id.text_view_add);
        // highlightTab matches these views by id, not by position, so the array order only needs
        // to cover all six labels.
        tabViews[1] = findViewById(R.id.text_view_tune);
        tabViews[2] = findViewById(R.id.text_view_stickers);
        tabViews[3] = findViewById(R.id.text_view_backgrounds);
        tabViews[4] = findViewById(R.id.text_view_filters);
        tabViews[5] = findViewById(R.id.text_view_decors);

        // Touch Event Listeners
        backgroundImageView.setOnTouchListener(new HideBordersTouchListener());
        // ConsumeTouchListener returns true for every event, so the panel consumes all touches
        // that reach it.
        optionsPanel.setOnTouchListener(new ConsumeTouchListener());

        // Scroll views and sticker list
        toolsScrollView = findViewById(R.id.scroll_view_options);
        stickerScrollView = findViewById(R.id.scroll_view_decor_stickers);
        filterScrollView = findViewById(R.id.scroll_view_filters);
        stickerRecyclerView = findViewById(R.id.recycler_view_filters);
        stickerRecyclerView2 = findViewById(R.id.recycler_view_stickers);

        // Despite its id, this recycler holds the BackgroundColorAdapter drawables and is the list
        // shown in the stickers tab.
        stickerRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this);
        stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        stickerRecyclerView.setLayoutManager(stickerLayoutManager);

        backgroundColorAdapter = new BackgroundColorAdapter(this, backgroundColorResIds);
        stickerRecyclerView.setAdapter(backgroundColorAdapter);
        // A pick from this adapter goes through StickerSelectListener, which adds a new
        // StickerView to editCanvas.
        backgroundColorAdapter.listener = new StickerSelectListener();

        // recent images recyclerview
        toolsRecyclerView = findViewById(R.id.recycler_view_tools);
        toolsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toolsRecyclerView.setLayoutManager(layoutManager);
        // Scans DCIM/<app_name>, the same folder the Done button saves into, and keys each PNG's
        // Uri by its lastModified time. Two files with the same time share a key, so only the
        // later one listed survives.
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        HashMap<Long, Uri> uriMap = new HashMap<Long, Uri>();

        File folder = new File(file_path, getResources().getString(R.string.app_name));
        // listFiles returns null if the folder cannot be read, so the loop is skipped in that
        // case, and also when the folder is missing.
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        // The test only checks the path's ending, so any name ending in png or PNG
                        // counts, with or without a dot.
                        if (file.getAbsolutePath().endsWith("png") || file.getAbsolutePath().endsWith("PNG")) {
                            uriMap.put(file.lastModified(), Uri.fromFile(file));
                        }
                    }
                }
            }
        }

        // Newest images first
        List<Uri> uriList = new ArrayList<Uri>();
        // With no files the list stays empty, and the add tab then shows emptyStateText.
        if (uriMap.size() == 0) {
            uriList = new ArrayList<Uri>();
        } else {
            List<Long> timeStampList = new ArrayList<Long>(uriMap.keySet());
            Collections.sort(timeStampList);
            int size = timeStampList.size();
            // Timestamps are sorted ascending and read from the end, so uriList ends up newest
            // first. For example, keys 100, 300 and 200 give the Uris for 300, 200 and 100.
            for (int i = size - 1; i >= 0; i--) {
                long timeStamp = timeStampList.get(i);
                uriList.add(uriMap.get(timeStamp));
            }
        }

        recentImageAdapter = new RecentImageAdapter(this, uriList);
        toolsRecyclerView.setAdapter(recentImageAdapter);
        recentImageAdapter.listener = new RecentImageSelectListener();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // screenWidthLimit is the full display width. screenHeightLimit is the display height less
        // ImageUtils.dpToPx(105). Both bound bitmap sizes in onActivityResult, and
        // BackgroundLoadTask reads the width limit.
        screenWidthLimit = width;
        screenHeightLimit = height - ImageUtils.dpToPx(this, 105);

        // Read once here and captured by the posted runnable.
        final boolean fromMain = getIntent().getBooleanExtra("fromMain", false);

        final List<Uri> recentImages = uriList;
        // Posting to editCanvasLayout and then to innerLayout runs the start-up action on later
        // turns of the UI queue, after onCreate has returned and the views are attached.
        editCanvasLayout.post(new Runnable() {
            @Override
            public void run() {

                innerLayout.post(new PostLayoutRunnable());

            }

            final class PostLayoutRunnable implements Runnable {
                @Override
                public final void run() {
                    // Started with fromMain, the screen simply opens the add tab with the
                    // recent-image list.
                    if (fromMain) {
                        findViewById(R.id.button_add).performClick();
                    } else {
                        // Otherwise the tune tab opens and the newest saved PNG, index 0 of
                        // recentImages, is loaded as a movable photo. This path needs at least one
                        // saved PNG in the list.
                        findViewById(R.id.button_bg).performClick();

                        final ProgressDialog progressDialog = ProgressDialog.show(AddBackgroundActivity.this, "",
                                getString(R.string.loading_background), true);
                        progressDialog.setCancelable(false);
                        // A one-slot array shared by two objects: BackgroundLoadTask fills it on
                        // the worker thread, and GpuImageAddListener reads it when the dialog is
                        // dismissed.
                        final Bitmap[] bitmaps = new Bitmap[1];
                        new Thread(new BackgroundLoadTask(AddBackgroundActivity.this, bitmaps, recentImages.get(0), progressDialog)).start();

                        progressDialog.setOnDismissListener(new GpuImageAddListener(AddBackgroundActivity.this, bitmaps));
                    }
                }
            }
        });

        // The Gallery button opens the image picker; its result comes back as request 9072.
        galleryButton.setOnClickListener(new PickImageClickListener());
        resetBackgroundButton.setOnClickListener(new ResetBackgroundClickListener());

        backgroundButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Background buttons 1 to 9 each set cricket_background_N on backgroundImageView,
                // replacing any bitmap set earlier by a crop or 9062 result.
                backgroundImageView.setImageResource(R.drawable.cricket_background_2);
            }
        });

        backgroundButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_3);
            }
        });

        backgroundButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_4);
            }
        });

        backgroundButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_5);
            }
        });

        backgroundButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_6);
            }
        });

        backgroundButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_7);
            }
        });

        backgroundButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_8);
            }
        });

        backgroundButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_9);
            }
        });

        backgroundButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.setImageResource(R.drawable.cricket_background_1);
            }
        });

        findViewById(R.id.button_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.button_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Borders are hidden first so that selection frames are not drawn into the
                // capture.
                if (canSaveEdit) {
                    hideAllBorders();

                    // Two images are captured and later merged: layoutBitmap is editCanvasLayout
                    // drawn and trimmed, and captureBitmap is captureContainer's drawing cache.
                    layoutBitmap = captureLayout(editCanvasLayout);
                    // captureContainer is visible only while its cache is built. createBitmap
                    // copies the cache before it is disabled, because disabling the cache discards
                    // the cached bitmap.
                    captureContainer.setVisibility(View.VISIBLE);
                    captureContainer.setDrawingCacheEnabled(true);
                    captureBitmap = Bitmap.createBitmap(captureContainer.getDrawingCache());
                    captureContainer.setDrawingCacheEnabled(false);
                    captureContainer.setVisibility(View.INVISIBLE);

                    final ProgressDialog progressDialog = ProgressDialog.show(AddBackgroundActivity.this, "",
                            getString(R.string.saving_edit), true);
                    progressDialog.setCancelable(false);
                    // The worker thread merges the two captures, ensures the folder exists and
                    // writes the PNG. It reports through the dialog: a plain dismiss on success,
                    // or showSaveFailure on any failure.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // captureBitmap is recycled as soon as the merge returns, so
                                // nothing after this line may draw from it.
                                Bitmap bitmap = ImageUtils.mergeBitmaps(layoutBitmap, captureBitmap);
                                captureBitmap.recycle();

                                File saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                        getResources().getString(R.string.app_name));
                                // mkdirs is tried only when the folder is missing. If it fails,
                                // the save stops with failed_to_create_directory and no file is
                                // written.
                                if (!saveFolder.exists() && !saveFolder.mkdirs()) {
                                    Log.d("", "Can't create directory to save image.");
                                    showSaveFailure(progressDialog, R.string.failed_to_create_directory);
                                } else {
                                    // The file name is Photo_<current millis>.png, so the recent
                                    // images list finds it; PNG is lossless, so the quality value
                                    // of 100 has no effect.
                                    savedImagePath = saveFolder.getPath() + File.separator
                                            + "Photo_" + System.currentTimeMillis() + ".png";
                                    File file = new File(savedImagePath);
                                    try {
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        // try-with-resources closes the stream on every path. A
                                        // false return from compress becomes an IOException, so
                                        // the catch below shows toastImageSaveFailure and returns
                                        // before the success dismiss.
                                        try (FileOutputStream out = new FileOutputStream(file)) {
                                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                                throw new IOException("Can't write " + savedImagePath);
                                            }
                                            out.flush();
                                        }
                                        bitmap.recycle();
                                        // The media scanner broadcast lets other apps' galleries
                                        // index the new file.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showSaveFailure(progressDialog, R.string.toastImageSaveFailure);
                                        return;
                                    }
                                    Thread.sleep(1000);
                                    // Only this success path dismisses with SaveDismissListener
                                    // still attached; every failure path removes it first in
                                    // showSaveFailure. Dialog.dismiss may be called from this
                                    // thread, because the dialog posts the work to its own UI
                                    // handler.
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                showSaveFailure(progressDialog, R.string.toastImageSaveFailure);
                            }
                        }
                    }).start();

                    progressDialog.setOnDismissListener(new SaveDismissListener());
                }
            }

            // Runs after the save dialog closes on a successful save. It shows the saved path and
            // passes that path to Im_Share_Activity both through SharedImageState and the "uri"
            // extra. It then shows the interstitial only if one is loaded, followed by the rating
            // prompt.
            final class SaveDismissListener implements DialogInterface.OnDismissListener {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    Toast.makeText(getApplicationContext(), getString(R.string.saved_in_location) + " " +
                            savedImagePath, Toast.LENGTH_SHORT).show();
                    Intent shareIntent = new Intent(AddBackgroundActivity.this, Im_Share_Activity.class);
                    SharedImageState.savedImagePath = savedImagePath;
                    shareIntent.putExtra("uri", savedImagePath);
                    shareIntent.putExtra("fromAddBackground", true);
                    startActivity(shareIntent);

                    if (AdsHelper.interstitial.ad.isLoaded()) {
                        AdsHelper.interstitial.show();
                    }
                    ratingPrompt = new RatingPrompt();
                    ratingPrompt.show(AddBackgroundActivity.this);
                }
            }
        });

        // No listener is set on these seek bars here. onTouchCallback attaches this activity only
        // after loading the selected photo's values into them.
        contrastSeekBar = findViewById(R.id.seek_bar_contrast);
        brightnessSeekBar = findViewById(R.id.seek_bar_brightness);
        saturationSeekBar = findViewById(R.id.seek_bar_saturation);

        // Gesture Detectors
        gestureDetector = new GestureDetector(this, new TextEditGestureListener(this));

        if (hideExtraControls) {
            findViewById(R.id.image_view_all_layout).setVisibility(View.GONE);
            findViewById(R.id.image_view_topleft).setVisibility(View.GONE);
            findViewById(R.id.image_view_topright).setVisibility(View.GONE);
            findViewById(R.id.image_view_bottom_left).setVisibility(View.GONE);
            findViewById(R.id.image_view_bottomright).setVisibility(View.GONE);
        }
    }

    /**
     * Draws the layout into a new ARGB_8888 bitmap of its current size and returns that bitmap
     * trimmed by ImageUtils.trimBitmap. The layout must already be measured, because a zero width
     * or height makes Bitmap.createBitmap throw.
     */
    private Bitmap captureLayout(RelativeLayout layout) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            layout.draw(canvas);

            return ImageUtils.trimBitmap(bitmap);
        } finally {
            // Runs whether the draw succeeds or throws.
            layout.destroyDrawingCache();
        }

    }

    /**
     * Reports a failed save from the worker thread: on the UI thread, the dialog is closed without
     * SaveDismissListener, so no share screen opens, and the message is shown.
     */
    private void showSaveFailure(final ProgressDialog dialog, final int messageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(messageId), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The tab whose id equals viewId gets the selected frame, and every other tab gets the plain
     * frame. An id matching no tab leaves all six plain.
     */
    private void highlightTab(int viewId) {
        for (int i = 0; i < tabViews.length; ++i) {
            if (tabViews[i].getId() == viewId) {
                tabViews[i].setBackgroundResource(R.drawable.popup_frame_bg_selected);
            } else {
                tabViews[i].setBackgroundResource(R.drawable.popup_frame_bg);
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Each tab case first returns if the toolbar is showing
     * and already on that tab. Otherwise it records currentTabIndex, highlights the tab, shows
     * that tab's strip and hides the others, slides the options panel out if it is visible, and
     * shows the toolbar. The other cases toggle the toolbar, flip or delete the selected photo, or
     * start a new text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_bg:
            case R.id.text_view_tune:
            case R.id.image_view_tune:

                // button_bg, clicked at start-up, lands here, so the tune tab with toolsScrollView
                // is what first appears.
                if (toolbarContainer.getVisibility() != View.GONE && currentTabIndex == 1) {
                    break;
                }
                currentTabIndex = 1;
                highlightTab(R.id.text_view_tune);

                filterScrollView.setVisibility(View.GONE);
                toolsRecyclerView.setVisibility(View.GONE);
                stickerScrollView.setVisibility(View.GONE);
                toolsScrollView.setVisibility(View.VISIBLE);
                stickerRecyclerView.setVisibility(View.GONE);
                emptyStateText.setVisibility(View.GONE);

                // The panel is hidden only in onAnimationEnd, so it stays visible while it slides
                // out.
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                // slideOutAnimation is one shared object, and every user replaces its listener.
                // Whoever set it last decides what the end of the animation hides.
                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        optionsPanel.setVisibility(View.GONE);
                    }
                });
                showToolbar();
                break;
            case R.id.button_add:
            case R.id.text_view_add:
            case R.id.image_view_add:

                if (toolbarContainer.getVisibility() != View.GONE && currentTabIndex == 0) {
                    break;
                }
                currentTabIndex = 0;
                highlightTab(R.id.text_view_add);

                toolsRecyclerView.setVisibility(View.VISIBLE);
                toolsScrollView.setVisibility(View.GONE);
                stickerScrollView.setVisibility(View.GONE);
                filterScrollView.setVisibility(View.GONE);
                stickerRecyclerView.setVisibility(View.GONE);
                // The recent-image list may be empty; emptyStateText takes its place then.
                if (recentImageAdapter.getItemCount() == 0) {
                    emptyStateText.setVisibility(View.VISIBLE);
                } else {
                    emptyStateText.setVisibility(View.GONE);
                }
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        optionsPanel.setVisibility(View.GONE);
                    }
                });
                showToolbar();
                break;
            case R.id.button_filters:
            case R.id.text_view_filters:
            case R.id.image_view_filters:

                if (toolbarContainer.getVisibility() != View.GONE && currentTabIndex == 3) {
                    break;
                }
                currentTabIndex = 3;
                highlightTab(R.id.text_view_filters);

                filterScrollView.setVisibility(View.VISIBLE);
                toolsRecyclerView.setVisibility(View.GONE);
                toolsScrollView.setVisibility(View.GONE);
                stickerScrollView.setVisibility(View.GONE);
                stickerRecyclerView.setVisibility(View.GONE);
                emptyStateText.setVisibility(View.GONE);
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        optionsPanel.setVisibility(View.GONE);
                    }
                });
                showToolbar();
                break;
            case R.id.button_backgrounds:
            case R.id.text_view_backgrounds:
            case R.id.image_view_backgrounds:

                // Backgrounds shares index 0 with the add tab and shows the same recent-image
                // list. Clicking one of these two tabs while the toolbar shows the other therefore
                // leaves everything as it is, including the highlight.
                if (toolbarContainer.getVisibility() != View.GONE && currentTabIndex == 0) {
                    break;
                }
                currentTabIndex = 0;
                highlightTab(R.id.text_view_backgrounds);

                toolsRecyclerView.setVisibility(View.VISIBLE);
                filterScrollView.setVisibility(View.GONE);
                toolsScrollView.setVisibility(View.GONE);
                stickerRecyclerView.setVisibility(View.GONE);
                stickerScrollView.setVisibility(View.GONE);
                if (recentImageAdapter.getItemCount() == 0) {
                    emptyStateText.setVisibility(View.VISIBLE);
                } else {
                    emptyStateText.setVisibility(View.GONE);
                }
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        optionsPanel.setVisibility(View.GONE);
                    }
                });
                showToolbar();
                break;

            case R.id.button_stickers:
            case R.id.text_view_stickers:
            case R.id.image_view_stickers:

                if (toolbarContainer.getVisibility() != View.GONE && currentTabIndex == 2) {
                    break;
                }
                currentTabIndex = 2;
                highlightTab(R.id.text_view_stickers);

                filterScrollView.setVisibility(View.GONE);
                toolsRecyclerView.setVisibility(View.GONE);
                stickerScrollView.setVisibility(View.GONE);
                toolsScrollView.setVisibility(View.GONE);
                stickerRecyclerView.setVisibility(View.VISIBLE);
                emptyStateText.setVisibility(View.GONE);

                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        optionsPanel.setVisibility(View.GONE);
                    }
                });
                showToolbar();
                break;

            case R.id.button_decor:
            case R.id.text_view_decors:
            case R.id.image_view_decors:

                if (toolbarContainer.getVisibility() != View.GONE && currentTabIndex == 4) {
                    break;
                }
                currentTabIndex = 4;
                highlightTab(R.id.text_view_decors);
                toolsRecyclerView.setVisibility(View.GONE);
                stickerScrollView.setVisibility(View.VISIBLE);
                filterScrollView.setVisibility(View.GONE);
                toolsScrollView.setVisibility(View.GONE);
                stickerRecyclerView.setVisibility(View.GONE);
                if (recentImageAdapter.getItemCount() == 0) {
                    emptyStateText.setVisibility(View.VISIBLE);
                } else {
                    emptyStateText.setVisibility(View.GONE);
                }
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        optionsPanel.setVisibility(View.GONE);
                    }
                });
                showToolbar();
                break;

            case R.id.button_toggle_toolbar:

                // The toggle hides a visible toolbar. When the toolbar is hidden, it shows the
                // toolbar and slides the options panel out if it is up.
                if (toolbarContainer.getVisibility() == View.VISIBLE) {
                    hideToolbar();
                } else {
                    showToolbar();
                    if (optionsPanel.getVisibility() == View.VISIBLE) {
                        optionsPanel.startAnimation(slideOutAnimation);
                        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                optionsPanel.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                break;

            case R.id.button_flip_horizontal:
                // Flips by toggling rotationY between 0 and -180; any other current value goes to
                // -180. The change applies only to the selected photo, so it does nothing when no
                // photo is selected.
                if (selectedPhotoView != null) {
                    selectedPhotoView.setRotationY(selectedPhotoView.getRotationY() == -180 ? 0 : -180);
                    selectedPhotoView.invalidate();
                }
                break;

            case R.id.button_delete:

                // Hides the delete button, the flip button and the panel at once.
                deleteButton.setVisibility(View.GONE);
                flipButton.setVisibility(View.GONE);
                optionsPanel.setVisibility(View.GONE);

                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                // Acts on the last child of editCanvas. onTouchCallback's bringToFront moves a
                // touched view to the end of its parent's children, so this is the most recently
                // brought-forward view. The view is removed only when removeAnimation ends.
                final View child = editCanvas.getChildAt(editCanvas.getChildCount() - 1);
                child.startAnimation(removeAnimation);
                removeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        editCanvas.removeView(child);
                    }
                });
                break;
            case R.id.button_text:
            case R.id.image_view_text:
            case R.id.text_view_text:
                deleteButton.setVisibility(View.GONE);
                flipButton.setVisibility(View.GONE);
                optionsPanel.setVisibility(View.GONE);

                Intent textIntent = new Intent(this, TextActivity.class);
                Bundle data = new Bundle();

                // The new text box is 200 dp square (50*4), with its top-left corner 100 dp left
                // of and above the canvas centre, so it starts centred. For example, on a
                // 1080-wide canvas where dpToPx(100) is 300, X is 540 - 300 = 240.
                data.putInt("X", editCanvas.getWidth() / 2 - ImageUtils.dpToPx(this, 50 * 2));
                data.putInt("Y", editCanvas.getHeight() / 2 - ImageUtils.dpToPx(this, 50 * 2));
                data.putInt("wi", ImageUtils.dpToPx(this, 50 * 4));
                data.putInt("he", ImageUtils.dpToPx(this, 50 * 4));
                data.putString("text", "");
                data.putString("fontName", "");
                // These are the starting values TextActivity receives for a brand-new text. A
                // double tap sends the existing sticker's TextInfo under the same keys instead.
                data.putInt("tColor", Color.WHITE);
                data.putInt("tAlpha", 100);
                data.putInt("shadowColor", Color.BLACK);
                data.putInt("shadowProg", 5);
                data.putInt("bgDrawable", 0);
                data.putInt("bgColor", 0);
                data.putInt("bgAlpha", 255);
                data.putFloat("rotation", 0f);

                textIntent.putExtras(data);
                // editingExistingText stays false on this path, so the result adds a new sticker.
                startActivityForResult(textIntent, textEditRequestCode);
                break;

            default:
                break;
        }
    }


    /**
     * Makes the toolbar visible before starting the slide-in. The toggle button turns to -360
     * degrees over 500 ms, and hideToolbar turns it to 180, so each call rotates it back from the
     * other's angle.
     */
    private void showToolbar() {
        toolbarContainer.setVisibility(View.VISIBLE);
        toolbarContainer.startAnimation(slideInAnimation);
        toggleToolbarButton.startAnimation(slideInAnimation);
        toggleToolbarButton.animate().setDuration(500).rotation(-360).start();
    }

    /**
     * Replaces the listener on the shared slideOutAnimation, so this hide also overrides any
     * panel-hiding listener set earlier.
     */
    private void hideToolbar() {
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Applied only at the end of the animation, so the toolbar stays visible while
                // sliding out.
                toolbarContainer.setVisibility(View.GONE);
            }
        });
        toolbarContainer.startAnimation(slideOutAnimation);
        toggleToolbarButton.startAnimation(slideOutAnimation);
        toggleToolbarButton.animate().setDuration(500).rotation(180).start();
    }

    /**
     * A touch on the background clears every selection: borders, delete, flip, the options panel,
     * touchedView and selectedPhotoView.
     */
    final class HideBordersTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideAllBorders();
            deleteButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
            if (optionsPanel.getVisibility() != View.GONE) {
                optionsPanel.setVisibility(View.GONE);
                optionsPanel.startAnimation(slideOutAnimation);
            }
            touchedView = null;
            selectedPhotoView = null;
            // Returning false leaves the event unconsumed by this listener.
            return false;
        }
    }

    /**
     * Turns off the border of each TextStickerView and StickerView child of editCanvas. Children
     * of any other type are skipped.
     */
    public final void hideAllBorders() {
        final int count = editCanvas.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = editCanvas.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setBorderVisibility(false);
            }
        }
    }

    final class PickImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_photo_from)), 9072);
        }
    }

    /**
     * Both are set in onCreate from the display metrics. The width limit is package-visible
     * because BackgroundLoadTask reads it.
     */
    int screenWidthLimit;
    private int screenHeightLimit;

    /**
     * Handles four request codes, all only when the result is OK. 9072 (picker) starts a crop
     * fixed at a 2:3 aspect. The crop result loads the cropped image as the background. 9062 loads
     * selectedImageUri and resizes the canvas to it. textEditRequestCode adds or updates a text
     * sticker. A cancelled text edit still clears editingExistingText, and super is called last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 9072) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;

                selectedImageUri = data.getData();
                // The crop is locked to a 2:3 width to height ratio, and its result arrives as
                // CropHelper.CROP_REQUEST_CODE.
                CropHelper.Builder builder = CropHelper.forUri(selectedImageUri).enableFixedAspect()
                        .setAspectRatio(2, 3);
                builder.options.title = "Select BG";
                builder.start(this);
            }
            if (requestCode == 9062) {
                try {
                    // The load limit is the smaller of the two screen limits. For example, with
                    // limits of 1080 by 1605 it is 1080.
                    backgroundBitmap = ImageUtils.loadBitmap(selectedImageUri, this, screenWidthLimit > screenHeightLimit ? screenHeightLimit : screenWidthLimit);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (backgroundBitmap == null) {
                    try {
                        throw new Exception();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Rescales when either side exceeds its limit, or when both sides are below their
                // limits; && binds tighter than ||. With limits of 1080 by 1605, 2000x1000 and
                // 500x800 are rescaled, but 1080x900 is kept because its width meets the limit
                // exactly.
                if (backgroundBitmap.getWidth() > screenWidthLimit || backgroundBitmap.getHeight() > screenHeightLimit || backgroundBitmap.getWidth() < screenWidthLimit && backgroundBitmap.getHeight() < screenHeightLimit) {
                    backgroundBitmap = ImageUtils.scaleBitmap(backgroundBitmap, screenWidthLimit, screenHeightLimit);
                }
                backgroundImageView.setImageBitmap(backgroundBitmap);

                // The canvas is sized to the bitmap and centred in its parent.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                editCanvasLayout.setLayoutParams(lp);
                editCanvasLayout.setBackgroundColor(Color.TRANSPARENT);
                editCanvasLayout.invalidate();
                canSaveEdit = true;
            }
            // The cropped image replaces the background picture. Unlike the 9062 branch, the
            // canvas size is left unchanged.
            if (requestCode == CropHelper.CROP_REQUEST_CODE) {
                CropImageView.CropResult result = CropHelper.getResult(data);
                if (resultCode == RESULT_OK) {
                    selectedImageUri = result.uri;
                    try {
                        // If decoding the cropped Uri fails, a toast is shown and the method
                        // returns early, before super.onActivityResult.
                        pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, getString(R.string.failed_to_load_bitmap), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Same resize rule as the 9062 branch, applied to the cropped bitmap.
                    if (pickedBitmap.getWidth() > screenWidthLimit || pickedBitmap.getHeight() > screenHeightLimit || pickedBitmap.getWidth() < screenWidthLimit && pickedBitmap.getHeight() < screenHeightLimit) {
                        pickedBitmap = ImageUtils.scaleBitmap(pickedBitmap, screenWidthLimit, screenHeightLimit);
                    }

                    BitmapDrawable drawable = new BitmapDrawable(getResources(), pickedBitmap);
                    backgroundImageView.setImageDrawable(drawable);
                }
            }

            if (requestCode == textEditRequestCode) {

                // Each extra is read with a default, so TextActivity may leave any of them out.
                Bundle bundle = data.getExtras();

                TextInfo textInfo = new TextInfo();
                textInfo.x = bundle.getInt("X", 0);
                textInfo.y = bundle.getInt("Y", 0);
                textInfo.width = bundle.getInt("wi", ImageUtils.dpToPx(this, 50 * 4));
                textInfo.height = bundle.getInt("he", ImageUtils.dpToPx(this, 50 * 4));
                textInfo.text = bundle.getString("text", "");
                textInfo.fontName = bundle.getString("fontName", "");
                textInfo.textColor = bundle.getInt("tColor", Color.parseColor("#4149b6"));
                textInfo.textAlpha = bundle.getInt("tAlpha", 100);
                textInfo.shadowColor = bundle.getInt("shadowColor", Color.parseColor("#7641b6"));
                textInfo.shadowProgress = bundle.getInt("shadowProg", 5);
                textInfo.bgColor = bundle.getInt("bgColor", 0);
                textInfo.bgDrawable = bundle.getString("bgDrawable", "0");
                textInfo.bgAlpha = bundle.getInt("bgAlpha", 255);
                textInfo.rotation = bundle.getFloat("rotation", 0f);

                // An edit is applied to the last child of editCanvas, the same child
                // TextEditGestureListener read on the double tap. That child must still be a
                // TextStickerView when the result arrives.
                if (editingExistingText) {
                    ((TextStickerView) editCanvas.getChildAt(editCanvas.getChildCount() - 1)).setTextInfo(textInfo);
                    editingExistingText = false;
                } else {
                    // New text stickers get a GestureTouchListener with this activity as callback
                    // and the shared gestureDetector. A double tap on them can therefore reach
                    // TextEditGestureListener.
                    TextStickerView textStickerView = new TextStickerView(this);
                    editCanvas.addView(textStickerView);
                    textStickerView.setTextInfo(textInfo);

                    GestureTouchListener touchListener = new GestureTouchListener();
                    touchListener.dragEnabled = true;
                    touchListener.callback = this;
                    touchListener.detector = gestureDetector;
                    textStickerView.setOnTouchListener(touchListener);
                }


            }
        } else if (requestCode == textEditRequestCode) {
            // A cancelled edit must clear the flag, or the next new text would overwrite the last
            // child instead of being added.
            editingExistingText = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restores cricket_background_default on backgroundImageView.
     */
    final class ResetBackgroundClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            backgroundImageView.setImageResource(R.drawable.cricket_background_default);
        }
    }

    /**
     * Effects are applied only when tracking stops, so changes during a drag do nothing here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Snaps the released bar to its middle value when it is close, then copies all three bar
     * values to the selected GpuImageView. The effect is reapplied on a worker thread behind a
     * non-cancelable dialog, and the dialog's dismissal runs the view's DismissRestoreListener.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final int progress = seekBar.getProgress();
        // Snap to the middle value when released close to it
        if (seekBar.getId() == R.id.seek_bar_brightness) {
            // Brightness snaps to 25 from 24 to 26. The listener is removed around setProgress so
            // the change does not call back into this activity.
            if (progress > 23 && progress < 27) {
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setProgress(25);
                seekBar.setOnSeekBarChangeListener(this);
            }
        } else {
            // Contrast and saturation snap to 50 from 46 to 54.
            if (progress > 45 && progress < 55) {
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setProgress(50);
                seekBar.setOnSeekBarChangeListener(this);
            }
        }


        // With no photo selected, only the snap takes effect.
        if (selectedPhotoView != null) {
            ((GpuImageView) selectedPhotoView).setCoSeekVal(contrastSeekBar.getProgress());
            ((GpuImageView) selectedPhotoView).setBrSeekVal(brightnessSeekBar.getProgress());
            ((GpuImageView) selectedPhotoView).setSaSeekVal(saturationSeekBar.getProgress());
            GpuImageView photoView = (GpuImageView) selectedPhotoView;
            ProgressDialog progressDialog = ProgressDialog.show(photoView.context, "", photoView.getResources().getString(R.string.saving_effect), true);
            progressDialog.setCancelable(false);

            // PhotoSaveTask gets the dialog along with the view; DismissRestoreListener, an inner
            // class of GpuImageView, runs on its dismissal.
            new Thread(new PhotoSaveTask(photoView, progressDialog)).start();
            progressDialog.setOnDismissListener(photoView.new DismissRestoreListener());

        }
    }

    /**
     * Recycles the bitmaps held in fields and deletes tempFile if it exists. layoutBitmap is
     * static, so clearing it here affects every instance.
     */
    @Override
    protected void onDestroy() {
        if (layoutBitmap != null) {
            layoutBitmap.recycle();
            layoutBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (captureBitmap != null) {
            captureBitmap.recycle();
            captureBitmap = null;
        }

        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs for views whose GestureTouchListener has this activity as callback. It clears all
     * borders and brings the view to the front, which also makes it the last child that delete and
     * text editing act on. A text sticker hides the photo controls. Any other view is cast to
     * GpuImageView and becomes selectedPhotoView, with the panel, delete and flip shown. The
     * toolbar is hidden whenever a non-text view is touched.
     */
    @Override
    public void onTouchCallback(View view) {
        hideAllBorders();
        view.bringToFront();
        // Text stickers never become selectedPhotoView, so the tune controls never act on them.
        if (view instanceof TextStickerView) {
            deleteButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
            if (optionsPanel.getVisibility() == View.VISIBLE) {
                optionsPanel.setVisibility(View.GONE);
                optionsPanel.startAnimation(slideOutAnimation);
            }
        } else {
            // Reselecting the same photo while the panel is open skips reloading the bars and
            // replaying the animations.
            if (selectedPhotoView != view || optionsPanel.getVisibility() != View.VISIBLE) {
                deleteButton.setVisibility(View.VISIBLE);
                flipButton.setVisibility(View.VISIBLE);
                selectedPhotoView = view;
                // Listeners are detached while the bars load the photo's stored values, so loading
                // them never reapplies an effect.
                contrastSeekBar.setOnSeekBarChangeListener(null);
                brightnessSeekBar.setOnSeekBarChangeListener(null);
                saturationSeekBar.setOnSeekBarChangeListener(null);

                contrastSeekBar.setProgress(((GpuImageView) view).getCoSeekVal());
                brightnessSeekBar.setProgress(((GpuImageView) view).getBrSeekVal());
                saturationSeekBar.setProgress(((GpuImageView) view).getSaSeekVal());

                contrastSeekBar.setOnSeekBarChangeListener(this);
                brightnessSeekBar.setOnSeekBarChangeListener(this);
                saturationSeekBar.setOnSeekBarChangeListener(this);

                optionsPanel.setVisibility(View.VISIBLE);
                optionsPanel.startAnimation(slideInAnimation);
                deleteButton.startAnimation(appearAnimation);
                flipButton.startAnimation(appearAnimation);
                optionsPanel.setVisibility(View.VISIBLE);
                optionsPanel.startAnimation(slideInAnimation);
            }
            // The toolbar and the options panel are not shown together once a photo is selected.
            if (toolbarContainer.getVisibility() == View.VISIBLE) {
                hideToolbar();
            }
        }
        // Cleared so the next onTouchDown on any view, even this one, runs hideAllBorders.
        touchedView = null;
    }

    /**
     * The photo view that flip, the seek bars and the options panel act on. It is null when
     * nothing is selected; onTouchCallback sets it and a background touch clears it.
     */
    private View selectedPhotoView;

    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * Borders are cleared only when a different view is pressed. Every press hides delete, flip
     * and the options panel.
     */
    @Override
    public void onTouchDown(View v) {
        if (v != touchedView) {
            hideAllBorders();
            touchedView = v;
        }
        deleteButton.setVisibility(View.GONE);
        flipButton.setVisibility(View.GONE);
        if (optionsPanel.getVisibility() == View.VISIBLE) {
            optionsPanel.setVisibility(View.GONE);
            optionsPanel.startAnimation(slideOutAnimation);
        }
    }

    @Override
    public void onTouchUp(View view) {
    }

    /**
     * Consumes every touch on the options panel.
     */
    final class ConsumeTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Places a new StickerView for the picked drawable and reports its events to this activity.
     */
    final class StickerSelectListener implements BackgroundColorAdapter.Listener {
        @Override
        public final void onColorSelected(int resId) {

            deleteButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
            optionsPanel.setVisibility(View.GONE);

            StickerInfo stickerInfo = new StickerInfo();
            // The sticker is 140 dp square (70*2) and its corner sits 70 dp up and left of the
            // canvas centre, so it starts centred on the canvas.
            stickerInfo.x = editCanvas.getWidth() / 2 - ImageUtils.dpToPx(AddBackgroundActivity.this, 70);
            stickerInfo.y = editCanvas.getHeight() / 2 - ImageUtils.dpToPx(AddBackgroundActivity.this, 70);
            stickerInfo.width = ImageUtils.dpToPx(AddBackgroundActivity.this, 70 * 2);
            stickerInfo.height = ImageUtils.dpToPx(AddBackgroundActivity.this, 70 * 2);
            stickerInfo.rotation = 0f;

            stickerInfo.resId = resId;
            stickerInfo.type = "STICKER";

            StickerView stickerView = new StickerView(AddBackgroundActivity.this);
            stickerView.setComponentInfo(stickerInfo);
            editCanvas.addView(stickerView);
            stickerView.listener = AddBackgroundActivity.this;

            // Runs after addView, so the new sticker's border is hidden too.
            hideAllBorders();
        }
    }

    /**
     * Follows the same load path as start-up: a worker fills a one-slot array, and the dialog's
     * dismissal adds the bitmap as a new GpuImageView. A failed load leaves the slot null, so
     * nothing is added.
     */
    final class RecentImageSelectListener implements RecentImageAdapter.Listener {
        @Override
        public final void onImageSelected(Uri uri) {

            final ProgressDialog progressDialog = ProgressDialog.show(AddBackgroundActivity.this, "",
                    getString(R.string.loading_background), true);
            progressDialog.setCancelable(false);
            final Bitmap[] bitmaps = new Bitmap[1];
            new Thread(new BackgroundLoadTask(AddBackgroundActivity.this, bitmaps, uri, progressDialog)).start();

            progressDialog.setOnDismissListener(new GpuImageAddListener(AddBackgroundActivity.this, bitmaps));
        }
    }

    static final class CancelDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

}
