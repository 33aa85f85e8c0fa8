package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.content.Context;
import android.graphics.ColorMatrix;

import unnamed.FilterEffect;

/**
 * Builds the contrast, brightness and saturation filters and sets their strength from a 0..100
 * value, 50 meaning "no change".
 */
public class GPUImageFilterTools {

    public enum FilterType {
        CONTRAST, BRIGHTNESS, SATURATION
    }

    public static FilterEffect createFilterForType(Context context, FilterType type) {
        return new TypedFilter(type);
    }

    /**
     * A filter that remembers which adjustment it stands for.
     */
    private static final class TypedFilter extends FilterEffect {
        final FilterType type;

        TypedFilter(FilterType type) {
            this.type = type;
        }
    }

    public static class FilterAdjuster {
        private final FilterEffect filter;
        private final FilterType type;

        public FilterAdjuster(FilterEffect filter) {
            this.filter = filter;
            this.type = ((TypedFilter) filter).type;
        }

        /**
         * Sets the filter's matrix for a percentage 0..100; 50 leaves the picture unchanged.
         */
        public void adjust(int percent) {
            ColorMatrix matrix = new ColorMatrix();
            switch (type) {
                case CONTRAST: {
                    // Scale 0..2 around mid-grey.
                    float scale = percent / 50f;
                    float offset = 128f * (1f - scale);
                    matrix.set(new float[]{
                            scale, 0, 0, 0, offset,
                            0, scale, 0, 0, offset,
                            0, 0, scale, 0, offset,
                            0, 0, 0, 1, 0});
                    break;
                }
                case BRIGHTNESS: {
                    // Offset -127.5..+127.5 added to each colour channel.
                    float offset = (percent - 50) / 50f * 255f * 0.5f;
                    matrix.set(new float[]{
                            1, 0, 0, 0, offset,
                            0, 1, 0, 0, offset,
                            0, 0, 1, 0, offset,
                            0, 0, 0, 1, 0});
                    break;
                }
                case SATURATION:
                    matrix.setSaturation(percent / 50f);
                    break;
            }
            filter.setColorMatrix(matrix);
        }
    }
}
