package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;

/**
 * A text on the compose and frame canvases. It draws the text of its TextInfo in the asset font
 * fontName (the default font when none is named), in textColor with textAlpha (0-100), with a
 * shadow of radius shadowProgress in shadowColor, over bgColor with bgAlpha (0-255), inside a
 * width x height box placed at (x, y) and turned by rotation. The text is set as large as fits
 * in the box. While selected (touched last) it shows a border.
 */
public class TextStickerView extends View {

    private TextInfo textInfo = new TextInfo();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean borderVisible;
    private final float padding;

    public TextStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        padding = 4f * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * density);
        borderPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public void setTextInfo(TextInfo info) {
        textInfo = info;

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(info.width, info.height);
        } else {
            lp.width = info.width;
            lp.height = info.height;
        }
        setLayoutParams(lp);
        setX(info.x);
        setY(info.y);
        setRotation(info.rotation);

        Typeface typeface = Typeface.DEFAULT;
        if (info.fontName != null && !info.fontName.isEmpty()) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), info.fontName);
        }
        textPaint.setTypeface(typeface);

        int textAlpha = Color.alpha(info.textColor) * info.textAlpha / 100;
        textPaint.setColor((info.textColor & 0x00FFFFFF) | (textAlpha << 24));
        if (info.shadowProgress > 0) {
            textPaint.setShadowLayer(info.shadowProgress, 0f, 0f, info.shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }

        int bgAlpha = Color.alpha(info.bgColor) * info.bgAlpha / 255;
        bgPaint.setColor((info.bgColor & 0x00FFFFFF) | (bgAlpha << 24));

        invalidate();
    }

    /**
     * The values shown now; the position is where the view has been dragged to.
     */
    public TextInfo getTextInfo() {
        TextInfo info = new TextInfo();
        info.x = getX();
        info.y = getY();
        info.width = textInfo.width;
        info.height = textInfo.height;
        info.text = textInfo.text;
        info.fontName = textInfo.fontName;
        info.textColor = textInfo.textColor;
        info.textAlpha = textInfo.textAlpha;
        info.shadowColor = textInfo.shadowColor;
        info.shadowProgress = textInfo.shadowProgress;
        info.bgDrawable = textInfo.bgDrawable;
        info.bgColor = textInfo.bgColor;
        info.bgAlpha = textInfo.bgAlpha;
        info.rotation = getRotation();
        return info;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // The touch listener's callback clears every border on the way down; the touched text is
        // then the selection.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setBorderVisibility(true);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, bgPaint);

        String text = textInfo.text;
        int availWidth = (int) (w - 2 * padding);
        int availHeight = (int) (h - 2 * padding);
        if (text != null && !text.isEmpty() && availWidth > 0 && availHeight > 0) {
            StaticLayout layout = fitText(text, availWidth, availHeight);
            canvas.save();
            canvas.translate(padding, (h - layout.getHeight()) / 2f);
            layout.draw(canvas);
            canvas.restore();
        }

        if (borderVisible) {
            float half = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, w - half, h - half, borderPaint);
        }
    }

    /**
     * Lays the text out centred at the largest size whose lines fit the given height.
     */
    private StaticLayout fitText(String text, int availWidth, int availHeight) {
        float size = availHeight;
        StaticLayout layout;
        while (true) {
            textPaint.setTextSize(size);
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, availWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setIncludePad(false)
                    .build();
            if (layout.getHeight() <= availHeight || size <= 1f) {
                return layout;
            }
            size = Math.max(1f, size * 0.9f);
        }
    }
}
