/*
 * Lets the user erase parts of a shared bitmap on an EraseView canvas and hand the result to
 * FeatherActivity through SharedImageState. onCreate takes the incoming bitmap, fits it to the
 * display and wires the preview shape buttons. It then waits for the first global layout to learn
 * the canvas height, decodes profile.png (from the directory named by the cropfile extra, or from
 * the private imageDir), scales it to that height, builds the EraseView, and hooks the tabs and
 * seek bars to its mode and brush settings. Undo, redo and reset move the view's historyIndex over
 * pixelHistory, and updateUndoButton and updateRedoButton keep both buttons' enabled state and
 * alpha in step with it.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.demo.Im_StartActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.AdsHelper;
import unnamed.BaseActivity;
import unnamed.EraseView;
import unnamed.SharedImageState;

/**
 * Screen state sits in the view fields below plus public static fields; the statics outlive any
 * one instance and can be read from any class.
 */
public class EraserActivity extends BaseActivity {

    /**
     * Working image, reassigned in stages: the shared bitmap on entry, a screen-fitted copy, the
     * decoded profile.png, then that file scaled to the canvas, and finally the EraseView result
     * when OK is pressed. Being static, its last value stays after this activity ends.
     */
    public static Bitmap bitmap;
    /**
     * Taken from the launching intent's data, which is null when the intent carried none.
     */
    public static Uri imageUri;
    /**
     * Public static size of the working bitmap, written once as the last step of onCreate.
     */
    public static int bitmapWidth;
    public static int bitmapHeight;
    /**
     * Mutable copy of the incoming shared bitmap, taken before any scaling; it is a different
     * field from eraserView.originalBitmap, which undo and redo mirror.
     */
    private static Bitmap originalBitmap;
    /**
     * Width and height of the shared bitmap as received, before any rescale.
     */
    public static int originalWidth;
    public static int originalHeight;
    /**
     * Shows the chosen shape or help image; onCreate brings it to the front so it draws above its
     * sibling views.
     */
    ImageView previewImage;
    LinearLayout bottomBarLayout;
    RelativeLayout canvasContainer;
    LinearLayout eraseOptionsLayout;
    LinearLayout sizeLayout;
    LinearLayout shapeLayout;
    RelativeLayout tabPanel;
    TabLayout tabLayout;
    TextView magicValueText;
    SeekBar magicSeekBar;
    TextView offsetText;
    SeekBar offsetSeekBar;
    TextView smoothText;
    SeekBar smoothSeekBar;
    /**
     * Created only inside the posted layout setup and null until then, so the history buttons and
     * every seek bar listener rely on that setup having run.
     */
    EraseView eraserView;
    private RelativeLayout toolBar;
    SeekBar circleSeekBar;
    TextView circleText;
    /**
     * Display density; bottomBarHeight and bottomTabHeight are 110 and 60 dp times this, e.g.
     * density 3.0 gives 330 and 180 px.
     */
    double density;
    /**
     * Display width in pixels, set in the posted setup and used as the EraseView's width; onCreate
     * also has a local float with the same name that hides it.
     */
    int screenWidth;
    int eraseViewHeight;
    /**
     * Measured height of canvasContainer, written in the first global layout callback; it stays 0
     * until then.
     */
    int canvasHeight = 0;
    int bottomBarHeight;
    int bottomTabHeight;
    ImageView undoButton;
    private ImageView redoButton;
    private ImageView resetButton;
    /**
     * Width of the canvas bitmap, rounded up from displayHeight times the decoded image's
     * width-to-height ratio.
     */
    int scaledWidth = 0;
    boolean initialized = true;
    /**
     * Zoom bar; a progress p becomes a view scale of 1 + p/100 on both axes.
     */
    SeekBar scaleSeekBar;
    LinearLayout scaleLayout;
    /**
     * The sixteen shape buttons only swap the preview image; none of their listeners touches the
     * EraseView.
     */
    private Button shapeButton10;
    private Button shapeButton11;
    private Button shapeButton12;
    private Button shapeButton13;
    private Button shapeButton14;
    private Button shapeButton15;
    private Button shapeButton16;
    private Button shapeButton17;
    private Button shapeButton1;
    private Button shapeButton2;
    private Button shapeButton3;
    private Button shapeButton4;
    private Button shapeButton5;
    private Button shapeButton6;
    private Button shapeButton7;
    private Button shapeButton8;
    private Button helpButton;

    /**
     * Colors a seek bar with SRC_ATOP, so each color fills only where the drawable already has
     * pixels. The progress drawable must be a LayerDrawable holding the progress,
     * secondaryProgress and background ids, or the cast or a null layer throws; each caller sits
     * inside a try that catches Exception, so one failure skips the tint calls after it. getThumb
     * needs API 16, which the TargetApi annotation acknowledges.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void tintSeekBar(SeekBar seekbar, int progressTint) {

        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

        final LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable thumb = seekbar.getThumb();

        // Only the progress layer takes the caller's tint; the secondary progress, the background
        // and the thumb all get white.
        progressDrawable.setColorFilter(progressTint, mode);
        secondaryProgressDrawable.setColorFilter(Color.WHITE, mode);
        backgroundDrawable.setColorFilter(Color.WHITE, mode);
        thumb.setColorFilter(Color.WHITE, mode);
        // The same drawable objects that were fetched are put back into their layers.
        layerDrawable.setDrawableByLayerId(android.R.id.progress, progressDrawable);
        layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgressDrawable);
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);

    }

    /**
     * Enables the undo button at full alpha when eraserView.canUndo() reports a step, otherwise
     * disables it and dims it to 0.3 alpha; eraserView must already exist.
     */
    public final void updateUndoButton() {
        if (eraserView.canUndo()) {
            Log.e("TAG", "updateUndoButton if");
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateUndoButton else");
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);

        }

    }

    /**
     * Redo is possible only when a history exists and historyIndex is below its last index; e.g.
     * with three entries, index 1 enables redo and index 2 disables it. The null and size checks
     * come first, so a missing or empty list yields a disabled button instead of an exception.
     */
    public final void updateRedoButton() {
        boolean canRedo = eraserView.pixelHistory != null && eraserView.pixelHistory.size() > 0
                && eraserView.historyIndex < eraserView.pixelHistory.size() - 1;
        if (canRedo) {
            Log.e("TAG", "updateRedoButton if");
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateRedoButton else");
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }

    }

    /**
     * Asks for confirmation before leaving. The negative button carries the yes label and goes
     * home; the positive button carries the no label and gets AddBackgroundActivity's cancel
     * listener.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.home_msg))
                .setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    // Starts Im_StartActivity and finishes this screen, which removes it from the
                    // back stack.
                    public final void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(EraserActivity.this, Im_StartActivity.class));
                        finish();
                    }
                }).setPositiveButton(getResources().getString(R.string.no), new AddBackgroundActivity.CancelDialogClickListener()).create();
        // The animation style goes into the window attributes before show(), so it already applies
        // when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();
    }

    /**
     * Handles the home and OK buttons by view id; this class sets no listener that calls it, and
     * ids other than the two cases are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hom:
                onBackPressed();
                break;
            case R.id.btn_ok_canvas:
                // getResultBitmap is called once per field, so each field holds what its own call
                // returned. The edited and cropped flags are cleared before FeatherActivity
                // starts, and this activity is not finished, so it stays on the back stack.
                bitmap = eraserView.getResultBitmap();
                SharedImageState.sharedBitmap = eraserView.getResultBitmap();
                SharedImageState.isEdited = false;
                SharedImageState.isCropped = false;
                startActivity(new Intent(this, FeatherActivity.class));
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);

        // The banner is added only when isAdEnabled allows it.
        if (AdsHelper.isAdEnabled(this)) {
            // The banner is built in code, placed in adContainer and asked to load; nothing later
            // in onCreate depends on it.
            AdView bannerView = new AdView(this);
            bannerView.setAdSize(AdSize.BANNER_SIZE);
            bannerView.setAdUnitId(AdsHelper.bannerUnitId);
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.adContainer);
            bannerContainer.addView(bannerView);
            bannerView.loadAd(new AdRequest.Builder().build());
        }

        // SharedImageState.sharedBitmap must be set before this activity starts, because the copy
        // and size calls below dereference it.
        bitmap = SharedImageState.sharedBitmap;
        imageUri = getIntent().getData();

        // copy with isMutable true gives an editable duplicate in the same config, so reassigning
        // bitmap later leaves this copy as it was.
        originalBitmap = bitmap.copy(bitmap.getConfig(), true);
        originalWidth = bitmap.getWidth();
        originalHeight = bitmap.getHeight();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These locals hide the screenWidth field; only the locals change in the fitting step
        // below.
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        float widthRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float heightRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();

        // A picture no wider but taller than the display is fitted to the display height; any
        // other picture is fitted to the display width. On 1080x1920, an 800x2400 image gives
        // width 1920 x 1/3 = 640, so 640x1920; a 2000x1000 image gives height 1080 x 0.5 = 540, so
        // 1080x540.
        if (bitmap.getWidth() <= screenWidth && bitmap.getHeight() > screenHeight) {
            screenWidth = screenHeight * widthRatio;
        } else {

            screenHeight = screenWidth * heightRatio;
        }
        // filter false samples without smoothing, and the int casts drop any fraction, e.g. a
        // computed 640.9 becomes 640.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) screenWidth, (int) screenHeight, false);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        previewImage.bringToFront();

        tabPanel = (RelativeLayout) findViewById(R.id.sticker_tab_panel);

        helpButton = (Button) findViewById(R.id.btn_hlp);

        // The hole buttons map in order, btn_hole1 to hole1 through btn_hole8 to hole8.
        shapeButton1 = (Button) findViewById(R.id.btn_hole1);
        shapeButton2 = (Button) findViewById(R.id.btn_hole2);
        shapeButton3 = (Button) findViewById(R.id.btn_hole3);
        shapeButton4 = (Button) findViewById(R.id.btn_hole4);
        shapeButton5 = (Button) findViewById(R.id.btn_hole5);
        shapeButton6 = (Button) findViewById(R.id.btn_hole6);
        shapeButton7 = (Button) findViewById(R.id.btn_hole7);
        shapeButton8 = (Button) findViewById(R.id.btn_hole8);

        shapeButton10 = (Button) findViewById(R.id.btn_m1);
        shapeButton11 = (Button) findViewById(R.id.btn_m2);
        shapeButton12 = (Button) findViewById(R.id.btn_m3);
        shapeButton13 = (Button) findViewById(R.id.btn_m4);
        shapeButton14 = (Button) findViewById(R.id.btn_m5);
        shapeButton15 = (Button) findViewById(R.id.btn_m6);
        shapeButton16 = (Button) findViewById(R.id.btn_m7);
        shapeButton17 = (Button) findViewById(R.id.btn_m8);

        // Shows the helphole image in the preview and changes no mode or brush setting.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.helphole);

            }
        });

        // Each of these listeners only replaces previewImage's drawable; a tap on another button
        // replaces it again.
        shapeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.hole1);

            }
        });
        shapeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                previewImage.setImageResource(R.drawable.hole2);
            }
        });
        shapeButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.hole3);

            }
        });
        shapeButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.hole4);

            }
        });
        shapeButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.hole5);

            }
        });
        shapeButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                previewImage.setImageResource(R.drawable.hole6);

            }
        });
        shapeButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                previewImage.setImageResource(R.drawable.hole7);

            }
        });
        shapeButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                previewImage.setImageResource(R.drawable.hole8);

            }
        });
        // The first m button shows helpm, so the m images are shifted by one: btn_m2 shows m1 and
        // btn_m8 shows m7.
        shapeButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                previewImage.setImageResource(R.drawable.helpm);

            }
        });
        shapeButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {



                previewImage.setImageResource(R.drawable.m1);


            }
        });
        shapeButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {


                previewImage.setImageResource(R.drawable.m2);
            }
        });
        shapeButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.m3);



            }
        });
        shapeButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.m4);

            }
        });
        shapeButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.m5);
            }
        });
        shapeButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.m6);

            }
        });
        shapeButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                previewImage.setImageResource(R.drawable.m7);

            }
        });


        // Read once here, before any shape button is tapped, so it holds the layout's initial
        // drawable; later setImageResource calls swap the view's drawable but leave this reference
        // as it is. The cast throws if that drawable is not a BitmapDrawable.
        SharedImageState.drawableImage = (BitmapDrawable) previewImage.getDrawable();

        toolBar = (RelativeLayout) findViewById(R.id.rl_canvas_top);
        sizeLayout = (LinearLayout) findViewById(R.id.ll_size_canvas);
        circleText = (TextView) findViewById(R.id.canvas_tv_circle);
        smoothText = (TextView) findViewById(R.id.canvas_tv_smooth);
        circleSeekBar = (SeekBar) findViewById(R.id.canvas_sb_circle);
        canvasContainer = (RelativeLayout) findViewById(R.id.ll_canvas);
        bottomBarLayout = (LinearLayout) findViewById(R.id.ll_canvas_bar);
        shapeLayout = (LinearLayout) findViewById(R.id.ll_shape_canvas);
        magicValueText = (TextView) findViewById(R.id.magic_value);
        magicSeekBar = (SeekBar) findViewById(R.id.magic_threshold);
        eraseOptionsLayout = (LinearLayout) findViewById(R.id.ll_erase_canvas);
        offsetText = (TextView) findViewById(R.id.canvas_tv_offset);
        offsetSeekBar = (SeekBar) findViewById(R.id.canvas_sb_offset);
        smoothSeekBar = (SeekBar) findViewById(R.id.canvas_sb_smooth);
        undoButton = (ImageView) findViewById(R.id.btn_canvas_undo);
        redoButton = (ImageView) findViewById(R.id.btn_canvas_redo);
        resetButton = (ImageView) findViewById(R.id.btn_canvas_reset);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Both history buttons start disabled and dimmed, the same look updateUndoButton and
        // updateRedoButton give an empty history.
        undoButton.setEnabled(false);
        undoButton.setAlpha(0.3f);
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.3f);
        scaleLayout = (LinearLayout) findViewById(R.id.ll_zoom_canvas);
        scaleSeekBar = (SeekBar) findViewById(R.id.sb_zoom_canvas);

        // The canvas height is known only after layout, so all EraseView setup hangs off the first
        // global layout pass. If the observer is not alive, no listener is added and no EraseView
        // is built.
        final ViewTreeObserver observer = canvasContainer.getViewTreeObserver();

        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // Everything below, including creating the EraseView, runs only on API 16 and
                    // above, where removeOnGlobalLayoutListener exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener first makes this body run once; without it each
                        // later layout pass would decode the file again and add another EraseView.
                        // The observer is fetched again because the one captured earlier can stop
                        // being alive.
                        canvasContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        canvasHeight = canvasContainer.getMeasuredHeight();
                        Log.e("TAG", "relative height view tree:==>" + canvasHeight);
                        Log.e("TAG", "isAlive baaar");

                        // With a cropfile extra, the image is read from profile.png inside the
                        // directory that extra names; otherwise from profile.png in the app's
                        // private imageDir.
                        if (getIntent().hasExtra("cropfile")) {

                            // try-with-resources closes the stream even when decoding fails. If
                            // opening throws, the catch only prints the trace and bitmap keeps the
                            // screen-fitted copy from onCreate.
                            try (FileInputStream stream = new FileInputStream(new
                                    File(getIntent().getStringExtra("cropfile"), "profile.png"))) {


                                // decodeStream returns null for data it cannot decode, so the file
                                // must hold a decodable image for the size reads that follow.
                                bitmap = BitmapFactory.decodeStream(stream);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Log.e("TAG", "bitmap height:===>" + bitmap.getHeight());
                            Log.e("TAG", "bitmap width:===>" + bitmap.getWidth());

                            density = getResources().getDisplayMetrics().density;
                            bottomBarHeight = (int) (110.0d * density);
                            bottomTabHeight = (int) (60.0d * density);

                            Log.e("TAG", "bottom bar height:==>" + bottomBarLayout.getLayoutParams().height);
                            // post queues the rest on the main thread to run after this layout
                            // callback returns; canvasHeight is already set by then.
                            canvasContainer.post(new Runnable() {

                                @Override
                                public final void run() {
                                    EraserActivity.this.screenWidth = getResources().getDisplayMetrics().widthPixels;
                                    // eraseViewHeight takes the container height and is used as the
                                    // view height below.
                                    eraseViewHeight = canvasHeight;
                                    int maxHeight = canvasHeight;
                                    // Height the image would take at full display width, in
                                    // integer math: display width x bitmap height / bitmap width.
                                    // If it fits the canvas it becomes displayHeight, otherwise
                                    // the canvas height caps it. E.g. display 1080 and canvas
                                    // 1400: a 1080x540 image gives 540, kept; a 640x1920 image
                                    // gives 3240, capped to 1400.
                                    int heightAtFullWidth = Resources.getSystem().getDisplayMetrics().widthPixels * bitmap.getHeight() / bitmap.getWidth();
                                    if (heightAtFullWidth <= maxHeight) {
                                        SharedImageState.displayHeight = heightAtFullWidth;
                                    } else {
                                        SharedImageState.displayHeight = maxHeight;
                                    }
                                    // The width follows from displayHeight and the aspect ratio
                                    // and is rounded up: 1400 x 640 / 1920 = 466.67 becomes 467,
                                    // while 540 x 1080 / 540 = 1080 stays 1080.
                                    scaledWidth = (int) Math.ceil((float) (SharedImageState.displayHeight) * bitmap.getWidth() / bitmap.getHeight());
                                    // The canvas bitmap is scaled to exactly scaledWidth x
                                    // displayHeight, the same size handed to the EraseView along
                                    // with the view size.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, SharedImageState.displayHeight, false);

                                    eraserView = new EraseView(EraserActivity.this, bitmap, scaledWidth, SharedImageState.displayHeight, EraserActivity.this.screenWidth, eraseViewHeight);

                                    // The view itself spans the display width and the canvas
                                    // height and is centred in the container, so the bitmap can be
                                    // smaller than the view.
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(EraserActivity.this.screenWidth, eraseViewHeight);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    eraserView.setLayoutParams(layoutParams);

                                    canvasContainer.addView(eraserView);
                                    // The mode ends as MODE_ERASE once tab setup sets it. If
                                    // something in the try throws first, it stays MODE_MAGIC. The
                                    // circle space of 20 is replaced further down by the circle
                                    // bar's progress.
                                    eraserView.setMode(EraseView.MODE_MAGIC);
                                    eraserView.setCircleSpace(20);
                                    try {

                                        // Four tabs are added in the order move, size, drag, zoom,
                                        // giving positions 0 to 3 that the switch below relies on;
                                        // reordering them changes which mode each tab sets.
                                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.txt_color_default));
                                        TabLayout.Tab tab_move = tabLayout.newTab();
                                        tab_move.setText(getResources().getString(R.string.action_move));
                                        tab_move.setIcon(R.drawable.ic_swap);
                                        tabLayout.addTab(tab_move);

                                        TabLayout.Tab tab_size = tabLayout.newTab();
                                        tab_size.setText(getString(R.string.wd_size));
                                        tab_size.setIcon(R.drawable.ic_setting);
                                        tabLayout.addTab(tab_size);
                                        // The size tab is selected before the listener exists, so
                                        // no callback fires for it; MODE_ERASE is therefore set
                                        // directly once all tabs are added.
                                        tab_size.select();

                                        TabLayout.Tab tab_drag = tabLayout.newTab();
                                        tab_drag.setText(getString(R.string.ic_drag));
                                        tab_drag.setIcon(R.drawable.ic_drag);
                                        tabLayout.addTab(tab_drag);

                                        TabLayout.Tab tab_zoom = tabLayout.newTab();
                                        tab_zoom.setText(getString(R.string.ic_zoom));
                                        tab_zoom.setIcon(R.drawable.icon_zoom);
                                        tabLayout.addTab(tab_zoom);
                                        eraserView.setMode(EraseView.MODE_ERASE);

                                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public final void onTabSelected(TabLayout.Tab tab) {
                                                // Move shows tabPanel and hides the others without
                                                // changing the mode; size and drag choose MODE_ERASE
                                                // and MODE_CIRCLE and show the brush panels; zoom
                                                // chooses MODE_SCALE and shows scaleLayout. No case
                                                // hides scaleLayout, so it stays visible once shown.
                                                switch (tab.getPosition()) {
                                                    case 0:
                                                        tabPanel.setVisibility(View.VISIBLE);
                                                        sizeLayout.setVisibility(View.GONE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.GONE);
                                                        break;

                                                    case 1:
                                                        eraserView.setMode(EraseView.MODE_ERASE);
                                                        tabPanel.setVisibility(View.GONE);
                                                        sizeLayout.setVisibility(View.VISIBLE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.VISIBLE);
                                                        break;
                                                    case 2:
                                                        eraserView.setMode(EraseView.MODE_CIRCLE);
                                                        sizeLayout.setVisibility(View.VISIBLE);
                                                        tabPanel.setVisibility(View.GONE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.VISIBLE);
                                                        break;
                                                    case 3:
                                                        eraserView.setMode(EraseView.MODE_SCALE);
                                                        sizeLayout.setVisibility(View.GONE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.GONE);
                                                        tabPanel.setVisibility(View.GONE);
                                                        scaleLayout.setVisibility(View.VISIBLE);
                                                        break;
                                                }
                                            }
                                        });


                                        circleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // The label shows a quarter of the progress in two
                                                // digits, e.g. 80 shows 20 and 14 shows 03.
                                                circleText.setText(String.format("%02d", progress / 4));
                                                // The size follows the bar only in MODE_ERASE or
                                                // MODE_CIRCLE. In other modes the label changes but
                                                // the view keeps its last size.
                                                if (eraserView.getMode() == EraseView.MODE_ERASE || EraseView.MODE_CIRCLE == eraserView.getMode()) {
                                                    eraserView.setCircleSpace(progress);
                                                    Log.e("OFFSET", String.valueOf(progress));
                                                }
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });


                                        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // The label shows half the offset in two digits,
                                                // e.g. 50 shows 25, while the view receives the raw
                                                // progress.
                                                offsetText.setText(String.format("%02d", progress / 2));
                                                eraserView.setEraseOffset(progress);
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Smoothness is halved the same way for the label
                                                // only: progress 5 shows 02 and setEraseSmooth gets
                                                // 5.
                                                smoothText.setText(String.format("%02d", progress / 2));
                                                eraserView.setEraseSmooth(progress);
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // The threshold is stored on every change in any
                                                // mode; the pixel passes below run only in
                                                // MODE_MAGIC and MODE_MAGIC_RESTORE, and no tab in
                                                // this class selects either of them.
                                                magicValueText.setText(String.format("%02d", seekBar.getProgress()));
                                                eraserView.setMagicThreshold(seekBar.getProgress());

                                                // MODE_MAGIC pass: compares each pixel's original
                                                // color, channel by channel, with the original color
                                                // under the last touch point. Visible pixels whose
                                                // three gaps are all below the threshold are
                                                // cleared; hidden pixels with mask alpha above 0 and
                                                // any gap at or above it get their original color
                                                // back. E.g. threshold 10, base (200,100,50):
                                                // (205,100,50) has gaps 5,0,0 and is cleared;
                                                // (220,100,50) has gap 20 and returns if hidden and
                                                // masked.
                                                if (eraserView.getMode() == EraseView.MODE_MAGIC) {
                                                    int index;
                                                    // get size of edit bitmap
                                                    int width = eraserView.editBitmap.getWidth();
                                                    int height = eraserView.editBitmap.getHeight();

                                                    if (eraserView.touchPoint != null) {
                                                        // get pixels array of edit bitmap
                                                        int[] pixels = new int[eraserView.editBitmap.getWidth() * eraserView.editBitmap.getHeight()];
                                                        // Each progress change reads and writes every pixel,
                                                        // so the work grows with width times height.
                                                        eraserView.editBitmap.getPixels(pixels, 0, eraserView.editBitmap.getWidth(), 0, 0, eraserView.editBitmap.getWidth(), eraserView.editBitmap.getHeight());

                                                        // The touch point is truncated to ints and must fall
                                                        // inside the bitmap; a point outside skips the pass,
                                                        // leaving only the threshold update and the redraw.
                                                        int contactX = (int) eraserView.touchPoint.x;
                                                        int contactY = (int) eraserView.touchPoint.y;

                                                        if (contactX < width && contactX >= 0 && contactY < height && contactY >= 0) {
                                                            // get contact point color
                                                            int baseRed = (eraserView.originalPixels[contactY * width + contactX] >> 16) & 0xFF;
                                                            int baseGreen = (eraserView.originalPixels[contactY * width + contactX] >> 8) & 0xFF;
                                                            int baseBlue = eraserView.originalPixels[contactX + (contactY * width)] & 0xFF;

                                                            // color will be changed
                                                            int red;
                                                            int green;
                                                            int blue;

                                                            // loop each row
                                                            for (int y = 0; y < height; y++) {
                                                                // loop each column
                                                                for (int x = 0; x < width; x++) {
                                                                    // pixel index of pixels array
                                                                    index = y * width + x;

                                                                    // get pixel color
                                                                    int pixelAlpha = (pixels[index] >> 24) & 0xFF;
                                                                    int originalPixelAlpha = (eraserView.originalPixels[index] >> 24) & 0xFF;
                                                                    red = (eraserView.originalPixels[index] >> 16) & 0xFF;
                                                                    green = (eraserView.originalPixels[index] >> 8) & 0xFF;
                                                                    blue = eraserView.originalPixels[index] & 0xFF;

                                                                    // At threshold 0 no gap is below it, so this pass
                                                                    // clears nothing and restores every hidden pixel
                                                                    // whose mask alpha is above 0.
                                                                    int pixelAlphaMask = (eraserView.maskPixels[index] >> 24) & 0xFF;
                                                                    // if pixel isn't transparent and its color is close to contact pixel color
                                                                    if (pixelAlpha > 0 && Math.abs(red - baseRed) < eraserView.magicThreshold && Math.abs(green - baseGreen) < eraserView.magicThreshold && Math.abs(blue - baseBlue) < eraserView.magicThreshold) {
                                                                        // set pixel color to transparent
                                                                        pixels[index] = 0;
                                                                    } else if (pixelAlphaMask > 0 && pixelAlpha == 0 && (Math.abs(red - baseRed) >= eraserView.magicThreshold || Math.abs(green - baseGreen) >= eraserView.magicThreshold || Math.abs(blue - baseBlue) >= eraserView.magicThreshold)) {
                                                                        // The pixel is rebuilt from the original alpha and
                                                                        // channels, so it equals the original ARGB value.
                                                                        pixels[index] = originalPixelAlpha << 24 | red << 16 | green << 8 | blue;
                                                                    }
                                                                }
                                                            }

                                                            // update edit bitmap
                                                            eraserView.editBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                                        }
                                                    }
                                                } else if (eraserView.getMode() == EraseView.MODE_MAGIC_RESTORE) {
                                                    // MODE_MAGIC_RESTORE pass, the opposite selection:
                                                    // hidden pixels close to the base color come back,
                                                    // and visible pixels with mask alpha 0 that are far
                                                    // from it are cleared. E.g. threshold 10, base
                                                    // (200,100,50): a hidden (195,100,50) returns, a
                                                    // visible unmasked (150,100,50) with gap 50 is
                                                    // cleared, and a visible pixel with mask alpha above
                                                    // 0 is left alone.
                                                    int index;
                                                    // get size of edit bitmap
                                                    int width = eraserView.editBitmap.getWidth();
                                                    int height = eraserView.editBitmap.getHeight();

                                                    if (eraserView.touchPoint != null) {
                                                        // get pixels array of edit bitmap
                                                        int[] pixels = new int[eraserView.editBitmap.getWidth() * eraserView.editBitmap.getHeight()];
                                                        eraserView.editBitmap.getPixels(pixels, 0, eraserView.editBitmap.getWidth(), 0, 0, eraserView.editBitmap.getWidth(), eraserView.editBitmap.getHeight());

                                                        // get touch point (restore start point)
                                                        int contactX = (int) eraserView.touchPoint.x;
                                                        int contactY = (int) eraserView.touchPoint.y;

                                                        // check start point
                                                        if (contactX < width && contactX >= 0 && contactY < height && contactY >= 0) {
                                                            // get contact point color
                                                            int baseRed = (eraserView.originalPixels[contactY * width + contactX] >> 16) & 0xFF;
                                                            int baseGreen = (eraserView.originalPixels[contactY * width + contactX] >> 8) & 0xFF;
                                                            int baseBlue = eraserView.originalPixels[contactX + (contactY * width)] & 0xFF;

                                                            // color will be changed
                                                            int red;
                                                            int green;
                                                            int blue;

                                                            // loop each row
                                                            for (int y = 0; y < height; y++) {
                                                                // loop each column
                                                                for (int x = 0; x < width; x++) {
                                                                    // pixel index of pixels array
                                                                    index = y * width + x;

                                                                    // get pixel color
                                                                    int pixelAlpha = (pixels[index] >> 24) & 0xFF;
                                                                    // Mask alpha decides which visible pixels may be
                                                                    // cleared; at threshold 0 no hidden pixel returns
                                                                    // and every visible pixel with mask alpha 0 is
                                                                    // cleared.
                                                                    int pixelAlphaMask = (eraserView.maskPixels[index] >> 24) & 0xFF;
                                                                    // if pixel is transparent
                                                                    if (pixelAlpha == 0) {
                                                                        int originalPixelAlpha = (eraserView.originalPixels[index] >> 24) & 0xFF;
                                                                        red = (eraserView.originalPixels[index] >> 16) & 0xFF;
                                                                        green = (eraserView.originalPixels[index] >> 8) & 0xFF;
                                                                        blue = eraserView.originalPixels[index] & 0xFF;
                                                                        // if pixel color is close to contact point color
                                                                        if (Math.abs(red - baseRed) < eraserView.magicThreshold && Math.abs(green - baseGreen) < eraserView.magicThreshold && Math.abs(blue - baseBlue) < eraserView.magicThreshold) {
                                                                            // restore the original pixel color
                                                                            pixels[index] = originalPixelAlpha << 24 | red << 16 | green << 8 | blue;
                                                                        }
                                                                    } else if (pixelAlpha > 0 && pixelAlphaMask == 0) {
                                                                        red = (eraserView.originalPixels[index] >> 16) & 0xFF;
                                                                        green = (eraserView.originalPixels[index] >> 8) & 0xFF;
                                                                        blue = eraserView.originalPixels[index] & 0xFF;
                                                                        if (Math.abs(red - baseRed) >= eraserView.magicThreshold || Math.abs(green - baseGreen) >= eraserView.magicThreshold || Math.abs(blue - baseBlue) >= eraserView.magicThreshold) {
                                                                            pixels[index] = 0;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // update edit bitmap
                                                            eraserView.editBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                                        }
                                                    }
                                                }
                                                // The redraw happens in every mode, including when
                                                // the pixel pass was skipped.
                                                eraserView.invalidate();
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        // setProgress calls the listener only when the value
                                        // changes, so the explicit setters below make sure the
                                        // view gets offset 50 and smoothness 5 even if the bars
                                        // already held those values.
                                        offsetSeekBar.setProgress(50);
                                        smoothSeekBar.setProgress(5);
                                        eraserView.setEraseOffset(offsetSeekBar.getProgress());

                                        eraserView.setEraseSmooth(smoothSeekBar.getProgress());
                                        // These starting labels use plain concatenation rather
                                        // than the listeners' two-digit format: offset 50 shows
                                        // 25, and smoothness 5 shows 2 rather than 02.
                                        offsetText.setText(offsetSeekBar.getProgress() / 2 + "");
                                        Log.e("TAG", "sb_offset:==>" + circleSeekBar.getProgress() / 2);

                                        // Replaces the circle space of 20 set before the try with
                                        // the circle bar's starting progress.
                                        eraserView.setCircleSpace(circleSeekBar.getProgress());
                                        circleText.setText(circleSeekBar.getProgress() / 4 + "");
                                        smoothText.setText(smoothSeekBar.getProgress() / 2 + "");
                                        // Tinting is the last step of the try, so an exception in
                                        // any earlier step leaves every bar untinted.
                                        tintSeekBar(smoothSeekBar, getResources().getColor(R.color.txt_color_default));
                                        tintSeekBar(circleSeekBar, getResources().getColor(R.color.txt_color_default));
                                        tintSeekBar(offsetSeekBar, getResources().getColor(R.color.txt_color_default));
                                        tintSeekBar(magicSeekBar, getResources().getColor(R.color.txt_color_default));

                                        tintSeekBar(scaleSeekBar, getResources().getColor(R.color.txt_color_default));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    // Starts the threshold at 0; setMagicThreshold covers the case
                                    // where the bar already sat at 0 and the listener did not
                                    // fire.
                                    magicSeekBar.setProgress(0);
                                    eraserView.setMagicThreshold(0);
                                    scaleLayout.setVisibility(View.VISIBLE);
                                    // The scale listener is attached outside the try, so it is in
                                    // place even if tab setup threw.
                                    scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            // Progress 0 keeps scale 1.0 and 50 gives 1.5; the
                                            // view is scaled on screen about its pivot and the
                                            // bitmap itself is not resampled.
                                            float scaleValue = (float) progress / 100.0f + 1.0f;
                                            eraserView.setScaleX(scaleValue);
                                            eraserView.setScaleY(scaleValue);
                                        }

                                        @Override
                                        public final void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public final void onStopTrackingTouch(SeekBar seekBar) {

                                        }
                                    });

                                }
                            });

                        } else {

                            // getDir returns the app-private directory for imageDir, creating it
                            // if needed; the file name is the same profile.png as in the cropfile
                            // branch.
                            try {
                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

                                // If opening or reading throws, the outer catch prints it and
                                // bitmap keeps the screen-fitted copy from onCreate; the inner
                                // try-with-resources still closes the stream.
                                try (FileInputStream stream = new FileInputStream(new
                                        File(directory, "profile.png"))) {
                                    bitmap = BitmapFactory.decodeStream(stream);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            density = getResources().getDisplayMetrics().density;
                            bottomBarHeight = (int) (110.0d * density);
                            bottomTabHeight = (int) (60.0d * density);

                            Log.e("TAG", "bottom bar height:==>" + bottomBarLayout.getLayoutParams().height);
                            // From here the setup follows the cropfile branch step by step, so a
                            // change to one branch needs the same change in the other.
                            canvasContainer.post(new Runnable() {

                                @Override
                                public final void run() {
                                    EraserActivity.this.screenWidth = getResources().getDisplayMetrics().widthPixels;
                                    // As in the cropfile branch, the EraseView's view height is
                                    // exactly the measured canvas height.
                                    eraseViewHeight = canvasHeight;

                                    int maxHeight = canvasHeight;

                                    // E.g. display 720 and canvas 1000: a 720x1280 image gives 720
                                    // x 1280 / 720 = 1280, above 1000, so displayHeight becomes
                                    // 1000.
                                    int heightAtFullWidth = Resources.getSystem().getDisplayMetrics().widthPixels * bitmap.getHeight() / bitmap.getWidth();
                                    if (heightAtFullWidth <= maxHeight) {
                                        SharedImageState.displayHeight = heightAtFullWidth;
                                    } else {
                                        SharedImageState.displayHeight = maxHeight;
                                    }
                                    // Continuing that example, 1000 x 720 / 1280 = 562.5 rounds up
                                    // to 563.
                                    scaledWidth = (int) Math.ceil((float) (SharedImageState.displayHeight) * bitmap.getWidth() / bitmap.getHeight());

                                    bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, SharedImageState.displayHeight, false);
                                    // The EraseView receives the canvas bitmap and its size, plus
                                    // the display width and canvas height it is laid out at.
                                    eraserView = new EraseView(EraserActivity.this, bitmap, scaledWidth, SharedImageState.displayHeight, EraserActivity.this.screenWidth, eraseViewHeight);

                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(EraserActivity.this.screenWidth, eraseViewHeight);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    eraserView.setLayoutParams(layoutParams);

                                    canvasContainer.addView(eraserView);
                                    // The view starts in MODE_MAGIC with a circle space of 20;
                                    // both are overwritten inside the try unless it throws first.
                                    eraserView.setMode(EraseView.MODE_MAGIC);
                                    eraserView.setCircleSpace(20);
                                    try {

                                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.txt_color_default));
                                        TabLayout.Tab tab_move = tabLayout.newTab();
                                        tab_move.setText(getResources().getString(R.string.action_move));
                                        tab_move.setIcon(R.drawable.ic_swap);
                                        tabLayout.addTab(tab_move);

                                        TabLayout.Tab tab_size = tabLayout.newTab();
                                        tab_size.setText(getString(R.string.wd_size));
                                        tab_size.setIcon(R.drawable.ic_setting);
                                        tabLayout.addTab(tab_size);
                                        // Selected before the listener is attached, so it triggers
                                        // no mode change; the setMode call after the last tab does
                                        // that.
                                        tab_size.select();

                                        TabLayout.Tab tab_drag = tabLayout.newTab();
                                        tab_drag.setText(getString(R.string.ic_drag));
                                        tab_drag.setIcon(R.drawable.ic_drag);
                                        tabLayout.addTab(tab_drag);

                                        TabLayout.Tab tab_zoom = tabLayout.newTab();
                                        tab_zoom.setText(getString(R.string.ic_zoom));
                                        tab_zoom.setIcon(R.drawable.icon_zoom);
                                        tabLayout.addTab(tab_zoom);
                                        eraserView.setMode(EraseView.MODE_ERASE);

                                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public final void onTabSelected(TabLayout.Tab tab) {
                                                // Positions follow the add order: 0 move, 1 size, 2
                                                // drag, 3 zoom.
                                                switch (tab.getPosition()) {
                                                    case 0:
                                                        tabPanel.setVisibility(View.VISIBLE);
                                                        sizeLayout.setVisibility(View.GONE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.GONE);
                                                        break;

                                                    case 1:
                                                        eraserView.setMode(EraseView.MODE_ERASE);
                                                        tabPanel.setVisibility(View.GONE);
                                                        sizeLayout.setVisibility(View.VISIBLE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.VISIBLE);
                                                        break;
                                                    case 2:
                                                        eraserView.setMode(EraseView.MODE_CIRCLE);
                                                        sizeLayout.setVisibility(View.VISIBLE);
                                                        tabPanel.setVisibility(View.GONE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.VISIBLE);
                                                        break;
                                                    case 3:
                                                        eraserView.setMode(EraseView.MODE_SCALE);
                                                        sizeLayout.setVisibility(View.GONE);
                                                        shapeLayout.setVisibility(View.GONE);
                                                        eraseOptionsLayout.setVisibility(View.GONE);
                                                        tabPanel.setVisibility(View.GONE);
                                                        scaleLayout.setVisibility(View.VISIBLE);
                                                        break;
                                                }
                                            }
                                        });


                                        circleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Progress 37 shows 09, since 37 / 4 is 9 in integer
                                                // division; outside MODE_ERASE and MODE_CIRCLE only
                                                // the label changes.
                                                circleText.setText(String.format("%02d", progress / 4));
                                                if (eraserView.getMode() == EraseView.MODE_ERASE || EraseView.MODE_CIRCLE == eraserView.getMode()) {
                                                    eraserView.setCircleSpace(progress);
                                                    Log.e("OFFSET", String.valueOf(progress));
                                                }
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });


                                        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Integer halving makes progress 51 show 25 like 50
                                                // does, while the view receives 51.
                                                offsetText.setText(String.format("%02d", progress / 2));
                                                eraserView.setEraseOffset(progress);
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Progress 1 and progress 0 both show 00; only the
                                                // label is halved.
                                                smoothText.setText(String.format("%02d", progress / 2));
                                                eraserView.setEraseSmooth(progress);
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // The label prints the raw threshold in two digits,
                                                // e.g. 7 shows 07.
                                                magicValueText.setText(String.format("%02d", seekBar.getProgress()));
                                                eraserView.setMagicThreshold(seekBar.getProgress());

                                                // Same color-gap rule as the cropfile branch: all
                                                // three gaps below the threshold clear a visible
                                                // pixel, and any gap at or above it restores a
                                                // hidden masked pixel.
                                                if (eraserView.getMode() == EraseView.MODE_MAGIC) {
                                                    int index;
                                                    // get size of edit bitmap
                                                    int width = eraserView.editBitmap.getWidth();
                                                    // The flat index y x width + x also addresses
                                                    // originalPixels and maskPixels; e.g. width 467 and
                                                    // point (10, 2) give index 944.
                                                    int height = eraserView.editBitmap.getHeight();

                                                    if (eraserView.touchPoint != null) {
                                                        // get pixels array of edit bitmap
                                                        int[] pixels = new int[eraserView.editBitmap.getWidth() * eraserView.editBitmap.getHeight()];
                                                        eraserView.editBitmap.getPixels(pixels, 0, eraserView.editBitmap.getWidth(), 0, 0, eraserView.editBitmap.getWidth(), eraserView.editBitmap.getHeight());

                                                        int contactX = (int) eraserView.touchPoint.x;
                                                        int contactY = (int) eraserView.touchPoint.y;

                                                        if (contactX < width && contactX >= 0 && contactY < height && contactY >= 0) {
                                                            // get contact point color
                                                            int baseRed = (eraserView.originalPixels[contactY * width + contactX] >> 16) & 0xFF;
                                                            int baseGreen = (eraserView.originalPixels[contactY * width + contactX] >> 8) & 0xFF;
                                                            // The base color comes from originalPixels, so a
                                                            // touch on a pixel that is already cleared still
                                                            // yields that pixel's original color.
                                                            int baseBlue = eraserView.originalPixels[contactX + (contactY * width)] & 0xFF;

                                                            // color will be changed
                                                            int red;
                                                            int green;
                                                            int blue;

                                                            // loop each row
                                                            for (int y = 0; y < height; y++) {
                                                                // loop each column
                                                                for (int x = 0; x < width; x++) {
                                                                    // pixel index of pixels array
                                                                    index = y * width + x;

                                                                    // get pixel color
                                                                    int pixelAlpha = (pixels[index] >> 24) & 0xFF;
                                                                    int originalPixelAlpha = (eraserView.originalPixels[index] >> 24) & 0xFF;
                                                                    red = (eraserView.originalPixels[index] >> 16) & 0xFF;
                                                                    green = (eraserView.originalPixels[index] >> 8) & 0xFF;
                                                                    blue = eraserView.originalPixels[index] & 0xFF;

                                                                    int pixelAlphaMask = (eraserView.maskPixels[index] >> 24) & 0xFF;
                                                                    // if pixel isn't transparent and its color is close to contact pixel color
                                                                    if (pixelAlpha > 0 && Math.abs(red - baseRed) < eraserView.magicThreshold && Math.abs(green - baseGreen) < eraserView.magicThreshold && Math.abs(blue - baseBlue) < eraserView.magicThreshold) {
                                                                        // set pixel color to transparent
                                                                        pixels[index] = 0;
                                                                    } else if (pixelAlphaMask > 0 && pixelAlpha == 0 && (Math.abs(red - baseRed) >= eraserView.magicThreshold || Math.abs(green - baseGreen) >= eraserView.magicThreshold || Math.abs(blue - baseBlue) >= eraserView.magicThreshold)) {
                                                                        pixels[index] = originalPixelAlpha << 24 | red << 16 | green << 8 | blue;
                                                                    }
                                                                }
                                                            }

                                                            // update edit bitmap
                                                            eraserView.editBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                                        }
                                                    }
                                                } else if (eraserView.getMode() == EraseView.MODE_MAGIC_RESTORE) {
                                                    // Restore pass; e.g. threshold 30, base (0,0,0): a
                                                    // hidden (20,25,10) returns, while a visible
                                                    // unmasked (0,40,0) is cleared because its green gap
                                                    // 40 is at least 30.
                                                    int index;
                                                    // get size of edit bitmap
                                                    int width = eraserView.editBitmap.getWidth();
                                                    int height = eraserView.editBitmap.getHeight();

                                                    if (eraserView.touchPoint != null) {
                                                        // get pixels array of edit bitmap
                                                        int[] pixels = new int[eraserView.editBitmap.getWidth() * eraserView.editBitmap.getHeight()];
                                                        eraserView.editBitmap.getPixels(pixels, 0, eraserView.editBitmap.getWidth(), 0, 0, eraserView.editBitmap.getWidth(), eraserView.editBitmap.getHeight());

                                                        // get touch point (restore start point)
                                                        int contactX = (int) eraserView.touchPoint.x;
                                                        int contactY = (int) eraserView.touchPoint.y;

                                                        // check start point
                                                        if (contactX < width && contactX >= 0 && contactY < height && contactY >= 0) {
                                                            // get contact point color
                                                            int baseRed = (eraserView.originalPixels[contactY * width + contactX] >> 16) & 0xFF;
                                                            int baseGreen = (eraserView.originalPixels[contactY * width + contactX] >> 8) & 0xFF;
                                                            int baseBlue = eraserView.originalPixels[contactX + (contactY * width)] & 0xFF;

                                                            // color will be changed
                                                            int red;
                                                            int green;
                                                            int blue;

                                                            // loop each row
                                                            for (int y = 0; y < height; y++) {
                                                                // loop each column
                                                                for (int x = 0; x < width; x++) {
                                                                    // pixel index of pixels array
                                                                    index = y * width + x;

                                                                    // get pixel color
                                                                    int pixelAlpha = (pixels[index] >> 24) & 0xFF;
                                                                    int pixelAlphaMask = (eraserView.maskPixels[index] >> 24) & 0xFF;
                                                                    // if pixel is transparent
                                                                    if (pixelAlpha == 0) {
                                                                        int originalPixelAlpha = (eraserView.originalPixels[index] >> 24) & 0xFF;
                                                                        red = (eraserView.originalPixels[index] >> 16) & 0xFF;
                                                                        green = (eraserView.originalPixels[index] >> 8) & 0xFF;
                                                                        blue = eraserView.originalPixels[index] & 0xFF;
                                                                        // if pixel color is close to contact point color
                                                                        if (Math.abs(red - baseRed) < eraserView.magicThreshold && Math.abs(green - baseGreen) < eraserView.magicThreshold && Math.abs(blue - baseBlue) < eraserView.magicThreshold) {
                                                                            // restore the original pixel color
                                                                            pixels[index] = originalPixelAlpha << 24 | red << 16 | green << 8 | blue;
                                                                        }
                                                                    } else if (pixelAlpha > 0 && pixelAlphaMask == 0) {
                                                                        red = (eraserView.originalPixels[index] >> 16) & 0xFF;
                                                                        green = (eraserView.originalPixels[index] >> 8) & 0xFF;
                                                                        blue = eraserView.originalPixels[index] & 0xFF;
                                                                        if (Math.abs(red - baseRed) >= eraserView.magicThreshold || Math.abs(green - baseGreen) >= eraserView.magicThreshold || Math.abs(blue - baseBlue) >= eraserView.magicThreshold) {
                                                                            pixels[index] = 0;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // update edit bitmap
                                                            eraserView.editBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                                        }
                                                    }
                                                }
                                                // The redraw shows the updated edit bitmap, or just
                                                // the new threshold state when no pass ran.
                                                eraserView.invalidate();
                                            }

                                            @Override
                                            public final void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public final void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        // Same starting values as the cropfile branch: offset 50
                                        // and smoothness 5.
                                        offsetSeekBar.setProgress(50);
                                        smoothSeekBar.setProgress(5);
                                        eraserView.setEraseOffset(offsetSeekBar.getProgress());

                                        eraserView.setEraseSmooth(smoothSeekBar.getProgress());
                                        offsetText.setText(offsetSeekBar.getProgress() / 2 + "");
                                        Log.e("TAG", "sb_offset:==>" + circleSeekBar.getProgress() / 2);

                                        eraserView.setCircleSpace(circleSeekBar.getProgress());
                                        // If the circle bar starts at 40, the label shows 10 and
                                        // the view gets 40.
                                        circleText.setText(circleSeekBar.getProgress() / 4 + "");
                                        smoothText.setText(smoothSeekBar.getProgress() / 2 + "");
                                        tintSeekBar(smoothSeekBar, getResources().getColor(R.color.txt_color_default));
                                        tintSeekBar(circleSeekBar, getResources().getColor(R.color.txt_color_default));
                                        tintSeekBar(offsetSeekBar, getResources().getColor(R.color.txt_color_default));
                                        tintSeekBar(magicSeekBar, getResources().getColor(R.color.txt_color_default));

                                        tintSeekBar(scaleSeekBar, getResources().getColor(R.color.txt_color_default));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    // The threshold starts at 0 in both branches, a value at which
                                    // the MODE_MAGIC pass clears nothing.
                                    magicSeekBar.setProgress(0);
                                    eraserView.setMagicThreshold(0);
                                    scaleLayout.setVisibility(View.VISIBLE);
                                    scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            // Progress 100 doubles the view's size on both axes.
                                            float scaleValue = (float) progress / 100.0f + 1.0f;
                                            eraserView.setScaleX(scaleValue);
                                            eraserView.setScaleY(scaleValue);
                                        }

                                        @Override
                                        public final void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public final void onStopTrackingTouch(SeekBar seekBar) {

                                        }
                                    });

                                }
                            });
                        }
                    }
                }
            });
        }

        // Undo moves historyIndex back by one and shows that history entry; prepareHistoryStep
        // runs first, before the bounds check.
        undoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Log.e("TAG", "onClickUndo");
                Log.d(eraserView.tag, "Undo: " + eraserView.originalPixels);
                eraserView.prepareHistoryStep();
                // Moves only when a history exists and the index is above 0; e.g. with three
                // entries at index 2, undo goes to 1 and shows entry 1.
                if (eraserView.pixelHistory != null && eraserView.pixelHistory.size() > 0 && eraserView.historyIndex > 0) {
                    eraserView.historyIndex--;
                    // mirror the source pixels back when the undone step was flagged
                    if (eraserView.flipHistory.get(eraserView.historyIndex + 1)) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        // createBitmap with the matrix returns a new bitmap of the same size;
                        // getPixels then refills the existing originalPixels array in place, which
                        // must hold width x height entries.
                        eraserView.originalBitmap = Bitmap.createBitmap(eraserView.originalBitmap, 0, 0, eraserView.originalBitmap.getWidth(), eraserView.originalBitmap.getHeight(), matrix, true);
                        eraserView.originalBitmap.getPixels(eraserView.originalPixels, 0, eraserView.originalBitmap.getWidth(), 0, 0, eraserView.originalBitmap.getWidth(), eraserView.originalBitmap.getHeight());
                    }
                    // Writes the chosen entry into the edit bitmap with imageWidth as row stride,
                    // so every entry must hold imageWidth x imageHeight pixels.
                    eraserView.editBitmap.setPixels(eraserView.pixelHistory.get(eraserView.historyIndex), 0, eraserView.imageWidth, 0, 0, eraserView.imageWidth, eraserView.imageHeight);
                    eraserView.invalidate();
                }

                if (eraserView.canUndo()) {
                    Log.e("TAG", "if");
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1.0f);
                } else {
                    Log.e("TAG", "else");
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);

                }
                // These re-read the view state after the step, so a successful undo also enables
                // redo; e.g. index 1 of three entries leaves both buttons enabled.
                updateUndoButton();
                updateRedoButton();

            }
        });

        // Redo advances historyIndex by one while it is below the last index, then applies the
        // same flip check on the step it reaches.
        redoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Log.e("TAG", "onClickRedo");
                Log.d(eraserView.tag, "Redo: " + eraserView.originalPixels);
                eraserView.prepareHistoryStep();
                if (eraserView.pixelHistory != null && eraserView.pixelHistory.size() > 0 && eraserView.historyIndex < eraserView.pixelHistory.size() - 1) {
                    eraserView.historyIndex++;
                    // mirror the source pixels when the redone step was flagged
                    if (eraserView.flipHistory.get(eraserView.historyIndex)) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        eraserView.originalBitmap = Bitmap.createBitmap(eraserView.originalBitmap, 0, 0, eraserView.originalBitmap.getWidth(), eraserView.originalBitmap.getHeight(), matrix, true);
                        eraserView.originalBitmap.getPixels(eraserView.originalPixels, 0, eraserView.originalBitmap.getWidth(), 0, 0, eraserView.originalBitmap.getWidth(), eraserView.originalBitmap.getHeight());
                    }
                    // E.g. index 1 of three entries moves to 2 and shows entry 2; at index 2 the
                    // check fails and nothing changes.
                    eraserView.editBitmap.setPixels(eraserView.pixelHistory.get(eraserView.historyIndex), 0, eraserView.imageWidth, 0, 0, eraserView.imageWidth, eraserView.imageHeight);
                    eraserView.invalidate();
                }
                updateUndoButton();
                updateRedoButton();
            }
        });

        // Reset returns to the first history entry: index 0, editBitmap switched back to
        // initialEditBitmap, and entry 0 written into it. The history list is kept, so with more
        // than one entry the redo button becomes enabled and redo walks forward again.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Log.e("TAG", "onClickRedo");
                // pixelHistory must already exist here, because these log calls read it before
                // prepareHistoryStep runs.
                Log.d(eraserView.tag, "reset: " + String.valueOf(eraserView.pixelHistory.get(eraserView.historyIndex)));
                Log.d(eraserView.tag, "reset: " + eraserView.pixelHistory.size());
                eraserView.prepareHistoryStep();
                eraserView.historyIndex = 0;
                // editBitmap now refers to the initialEditBitmap object itself, so the setPixels
                // call that follows overwrites that object with entry 0's pixels.
                eraserView.editBitmap = eraserView.initialEditBitmap;
                eraserView.editBitmap.setPixels(eraserView.pixelHistory.get(0), 0, eraserView.imageWidth, 0, 0, eraserView.imageWidth, eraserView.imageHeight);
                eraserView.invalidate();
                eraserView.invalidate();
                updateUndoButton();
                updateRedoButton();
            }
        });
        // These run as onCreate returns, before the global layout callback, so they capture the
        // screen-fitted size from the first rescale, not the canvas-sized bitmap made later.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }
}
