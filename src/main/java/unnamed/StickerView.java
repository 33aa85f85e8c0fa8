package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sticker on the compose canvas: draws the drawable of its StickerInfo inside its box,
 * drags itself with one finger and tells its listener when a touch starts and ends. While
 * selected (touched last) it shows a border.
 */
public class StickerView extends View {

    public StickerListener listener;

    private Drawable drawable;
    private boolean borderVisible;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastRawX, lastRawY;

    public interface StickerListener {
        void onTouchDown(View view);

        void onTouchUp(View view);
    }

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /**
     * Places the view at (x, y) with a width x height box and shows the drawable resId in it.
     */
    public void setComponentInfo(StickerInfo stickerInfo) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(stickerInfo.width, stickerInfo.height);
        } else {
            lp.width = stickerInfo.width;
            lp.height = stickerInfo.height;
        }
        setLayoutParams(lp);
        setX(stickerInfo.x);
        setY(stickerInfo.y);
        setRotation(stickerInfo.rotation);
        drawable = getContext().getDrawable(stickerInfo.resId);
        invalidate();
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (drawable != null) {
            int inset = (int) borderPaint.getStrokeWidth();
            drawable.setBounds(inset, inset, w - inset, h - inset);
            drawable.draw(canvas);
        }
        if (borderVisible) {
            float half = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, w - half, h - half, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                // The listener clears the other borders first; this one is now the selection.
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
