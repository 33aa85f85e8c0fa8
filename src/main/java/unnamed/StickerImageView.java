/*
 * An image sticker view that handles its own touches. A press followed by a move past the system
 * touch slop becomes a drag that moves the view by raw screen deltas through setX and setY. A
 * release that never passed the slop counts as a tap. A tap that began on the top-right handle
 * while controls show removes the view from its parent, and any other tap reports getId() to the
 * click listener. onDraw paints the border and handle only when setControlsVisibility has turned
 * controls on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image sticker of the frame screen. It drags itself with one finger and reports a tap
 * (press and release without dragging) to its StickerClickListener with its id. With controls
 * visible it draws a border and a delete handle in its top-right corner; tapping the handle
 * removes the sticker from its parent.
 */
public class StickerImageView extends ImageView {

    private StickerClickListener click;
    private boolean controlsVisible;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels, 12dp, for example 24px at density 2. onDraw and isOnHandle both use
     * it, so the hit area matches the drawn circle.
     */
    private final float handleRadius;
    /**
     * Distance in pixels a finger must travel before the gesture counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;

    /**
     * Raw screen coordinates are used because moving the view shifts view-local coordinates under
     * the finger during a drag.
     */
    private float downRawX, downRawY, lastRawX, lastRawY;
    private boolean dragged;
    private boolean downOnHandle;

    public StickerImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12f * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * density);
        borderPaint.setColor(Color.WHITE);

        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.RED);

        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(2f * density);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        crossPaint.setColor(Color.WHITE);
    }

    public void setClick(StickerClickListener listener) {
        click = listener;
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlsVisible) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The rectangle is inset by half the stroke width so the whole border line lies inside the
        // view bounds instead of being half clipped.
        float half = borderPaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, w - half, h - half, borderPaint);

        float cx = w - handleRadius;
        float cy = handleRadius;
        canvas.drawCircle(cx, cy, handleRadius, handlePaint);
        // Each cross arm reaches half the radius from the centre along both diagonals.
        float arm = handleRadius / 2f;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
    }

    /**
     * Checks whether the point lies inside the circle centred at (width - r, r) in view
     * coordinates. With r = 24 on a 200-wide view the centre is (176, 24).
     */
    private boolean isOnHandle(float x, float y) {
        float dx = x - (getWidth() - handleRadius);
        float dy = y - handleRadius;
        return dx * dx + dy * dy <= handleRadius * handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                dragged = false;
                // Recorded at press time, so only a press that started on the handle can delete.
                // With controls hidden no press counts as a handle press.
                downOnHandle = controlsVisible && isOnHandle(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a drag until the next press.
                if (!dragged && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // lastRawX and lastRawY are not updated before the drag starts, so the first
                    // step moves the view by the whole distance since the press and it catches up
                    // with the finger.
                    setX(getX() + event.getRawX() - lastRawX);
                    setY(getY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // controlsVisible is checked again, so hiding the controls between press and
                    // release turns a handle press into an ordinary tap.
                    if (downOnHandle && controlsVisible) {
                        ((ViewGroup) getParent()).removeView(this);
                    } else if (click != null) {
                        click.onStickerClick(getId());
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event, including the first press, keeps the following move and release
        // events coming to this view.
        return true;
    }
}
