package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.meldatia.cricketsuitforipllovers.iplsuit.EraserActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The eraser canvas. It draws editBitmap centred in the view and edits it by touch: MODE_ERASE
 * erases a soft circle by hand, MODE_CIRCLE paints the original back in the same circle, the
 * magic modes only record the seed point and the mask for the threshold bar, and MODE_SCALE does
 * not paint. Sizes are in bitmap pixels. Each finished stroke is a step in pixelHistory.
 */
public class EraseView extends View {

    public static final int MODE_ERASE = 0;
    public static final int MODE_CIRCLE = 1;
    public static final int MODE_MAGIC = 2;
    public static final int MODE_MAGIC_RESTORE = 3;
    public static final int MODE_SCALE = 4;

    public String tag = "EraseView";
    public Bitmap editBitmap;
    public Bitmap initialEditBitmap;
    public Bitmap originalBitmap;
    public int[] originalPixels;
    public int[] maskPixels;
    public List<int[]> pixelHistory = new ArrayList<>();
    public List<Boolean> flipHistory = new ArrayList<>();
    public int historyIndex;
    public PointF touchPoint;
    public int magicThreshold;
    public int imageWidth;
    public int imageHeight;

    private int mode = MODE_ERASE;
    private int circleSpace;
    private int eraseOffset;
    private int eraseSmooth;
    private float left;
    private float top;
    private PointF lastPoint;

    public EraseView(Context context, Bitmap bitmap, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        super(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        initialEditBitmap = editBitmap;
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        originalPixels = getEditPixels();
        maskPixels = getEditPixels();
        pixelHistory.add(getEditPixels());
        flipHistory.add(false);
        historyIndex = 0;
        updateOffsets(viewWidth, viewHeight);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    public void setEraseSmooth(int eraseSmooth) {
        this.eraseSmooth = eraseSmooth;
    }

    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    /**
     * Records the current pixels as a new step when they differ from the current step (for
     * example after the magic bar changed editBitmap). The steps after historyIndex are dropped.
     */
    public void prepareHistoryStep() {
        int[] pixels = getEditPixels();
        if (Arrays.equals(pixels, pixelHistory.get(historyIndex))) {
            return;
        }
        while (pixelHistory.size() > historyIndex + 1) {
            pixelHistory.remove(pixelHistory.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        pixelHistory.add(pixels);
        flipHistory.add(false);
        historyIndex = pixelHistory.size() - 1;
    }

    public Bitmap getResultBitmap() {
        return editBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateOffsets(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(editBitmap, left, top, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are in the view's own (unscaled) space; the bitmap sits at left, top.
        float x = event.getX() - left;
        float y = event.getY() - top;
        boolean painting = mode == MODE_ERASE || mode == MODE_CIRCLE;
        boolean magic = mode == MODE_MAGIC || mode == MODE_MAGIC_RESTORE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (painting) {
                    prepareHistoryStep();
                    lastPoint = new PointF(x, y - eraseOffset);
                    paintCircle(lastPoint.x, lastPoint.y);
                    invalidate();
                } else if (magic) {
                    prepareHistoryStep();
                    touchPoint = new PointF(x, y);
                    maskPixels = getEditPixels();
                    notifyHistoryChanged();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (painting && lastPoint != null) {
                    paintLine(lastPoint, new PointF(x, y - eraseOffset));
                    invalidate();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        lastPoint = null;
                        prepareHistoryStep();
                        notifyHistoryChanged();
                    }
                }
                break;
        }
        return true;
    }

    private void updateOffsets(int viewWidth, int viewHeight) {
        left = (viewWidth - imageWidth) / 2;
        top = (viewHeight - imageHeight) / 2;
    }

    private int[] getEditPixels() {
        int[] pixels = new int[imageWidth * imageHeight];
        editBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        return pixels;
    }

    /** Paints circles from one point to the next, spaced a third of the radius apart. */
    private void paintLine(PointF from, PointF to) {
        float radius = circleSpace / 2f;
        float distance = (float) Math.hypot(to.x - from.x, to.y - from.y);
        float spacing = Math.max(1f, radius / 3f);
        int steps = (int) (distance / spacing);
        for (int i = 1; i <= steps; i++) {
            float t = i * spacing / distance;
            paintCircle(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
        }
        if (distance > steps * spacing) {
            paintCircle(to.x, to.y);
        }
        from.set(to);
    }

    /**
     * Erases (MODE_ERASE) or restores (MODE_CIRCLE) a circle of diameter circleSpace. Within
     * eraseSmooth pixels of its edge the effect fades out, so the edge is soft.
     */
    private void paintCircle(float cx, float cy) {
        float radius = circleSpace / 2f;
        int x0 = Math.max(0, (int) Math.floor(cx - radius));
        int y0 = Math.max(0, (int) Math.floor(cy - radius));
        int x1 = Math.min(imageWidth - 1, (int) Math.ceil(cx + radius));
        int y1 = Math.min(imageHeight - 1, (int) Math.ceil(cy + radius));
        if (radius <= 0 || x0 > x1 || y0 > y1) {
            return;
        }
        int w = x1 - x0 + 1;
        int h = y1 - y0 + 1;
        int[] pixels = new int[w * h];
        editBitmap.getPixels(pixels, 0, w, x0, y0, w, h);
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                float d = (float) Math.hypot(x + 0.5f - cx, y + 0.5f - cy);
                if (d >= radius) {
                    continue;
                }
                float strength = eraseSmooth > 0 ? Math.min(1f, (radius - d) / eraseSmooth) : 1f;
                int index = (y - y0) * w + (x - x0);
                int current = pixels[index];
                int original = originalPixels[y * imageWidth + x];
                int currentAlpha = current >>> 24;
                int originalAlpha = original >>> 24;
                if (mode == MODE_CIRCLE) {
                    int alpha = Math.max(currentAlpha, Math.round(originalAlpha * strength));
                    pixels[index] = alpha << 24 | (original & 0xFFFFFF);
                } else {
                    int alpha = Math.min(currentAlpha, Math.round(originalAlpha * (1f - strength)));
                    pixels[index] = alpha == 0 ? 0 : alpha << 24 | (current & 0xFFFFFF);
                }
            }
        }
        editBitmap.setPixels(pixels, 0, w, x0, y0, w, h);
    }

    /** Lets the eraser screen refresh its undo and redo buttons after a new step. */
    private void notifyHistoryChanged() {
        if (getContext() instanceof EraserActivity) {
            ((EraserActivity) getContext()).updateUndoButton();
            ((EraserActivity) getContext()).updateRedoButton();
        }
    }
}
