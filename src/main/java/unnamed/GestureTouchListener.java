package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the movable views of the editors. One finger drags the view (through its
 * translation) when dragEnabled is set; two fingers scale it, uniformly when keepAspect is set,
 * never below minScale. Every event is also handed to detector, and the callback hears about the
 * first finger going down and the last finger going up.
 */
public class GestureTouchListener implements View.OnTouchListener {

    public boolean dragEnabled;
    public boolean keepAspect;
    public float minScale = 0.5f;
    public TouchCallbackListener callback;
    public GestureDetector detector;

    private float lastRawX, lastRawY;
    private int dragPointerId = -1;

    private float startSpan, startSpanX, startSpanY;
    private float startScaleX, startScaleY;
    private boolean scaling;

    public interface TouchCallbackListener {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (detector != null) {
            detector.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPointerId = event.getPointerId(0);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                scaling = false;
                if (callback != null) {
                    callback.onTouchCallback(view);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpanX = Math.abs(event.getRawX(1) - event.getRawX(0));
                    startSpanY = Math.abs(event.getRawY(1) - event.getRawY(0));
                    startSpan = (float) Math.hypot(startSpanX, startSpanY);
                    startScaleX = view.getScaleX();
                    startScaleY = view.getScaleY();
                    scaling = startSpan > 0f;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() >= 2) {
                    scale(view, event);
                } else if (dragEnabled && !scaling) {
                    int index = event.findPointerIndex(dragPointerId);
                    if (index >= 0) {
                        float rawX = event.getRawX(index);
                        float rawY = event.getRawY(index);
                        view.setTranslationX(view.getTranslationX() + rawX - lastRawX);
                        view.setTranslationY(view.getTranslationY() + rawY - lastRawY);
                        lastRawX = rawX;
                        lastRawY = rawY;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // One finger is left: it takes over the drag from where it is now.
                    scaling = false;
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    dragPointerId = event.getPointerId(remaining);
                    lastRawX = event.getRawX(remaining);
                    lastRawY = event.getRawY(remaining);
                }
                break;

            case MotionEvent.ACTION_UP:
                scaling = false;
                dragPointerId = -1;
                if (callback != null) {
                    callback.onTouchUpCallback(view);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                scaling = false;
                dragPointerId = -1;
                break;

            default:
                break;
        }
        return true;
    }

    private void scale(View view, MotionEvent event) {
        float spanX = Math.abs(event.getRawX(1) - event.getRawX(0));
        float spanY = Math.abs(event.getRawY(1) - event.getRawY(0));
        float span = (float) Math.hypot(spanX, spanY);
        float factor = span / startSpan;

        float scaleX;
        float scaleY;
        if (keepAspect) {
            scaleX = startScaleX * factor;
            scaleY = startScaleY * factor;
        } else {
            // Each axis follows the fingers' spread along it; an axis the fingers started
            // (almost) level on follows the overall spread instead.
            scaleX = startScaleX * (startSpanX >= startSpan / 4f ? spanX / startSpanX : factor);
            scaleY = startScaleY * (startSpanY >= startSpan / 4f ? spanY / startSpanY : factor);
        }
        view.setScaleX(Math.max(minScale, scaleX));
        view.setScaleY(Math.max(minScale, scaleY));
    }
}
