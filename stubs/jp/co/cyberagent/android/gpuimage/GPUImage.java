// Stand-in for GPUImage for Android's GPUImage (an OpenGL renderer; there is no OpenGL here): the
// filter is applied in software, drawing the bitmap through a ColorMatrixColorFilter made from the
// filter's colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import unnamed.FilterEffect;

public class GPUImage {
    private FilterEffect filter = new FilterEffect();

    /** The context is not needed by the software renderer. */
    public GPUImage(Context context) {
    }

    public void setFilter(FilterEffect filter) {
        this.filter = filter;
    }

    /** The software renderer has no surface to redraw; each filtered bitmap is drawn on request. */
    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
