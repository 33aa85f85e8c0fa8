// Stand-in for GPUImage's GPUImageFilter (an OpenGL shader filter, which cannot run here): a colour
// filter held as an android.graphics.ColorMatrix and applied in software by the GPUImage stand-in.
// The default matrix is the identity (no change).
package unnamed;

import android.graphics.ColorMatrix;

public class FilterEffect {
    private ColorMatrix colorMatrix = new ColorMatrix();

    public FilterEffect() {
    }

    public ColorMatrix getColorMatrix() {
        return colorMatrix;
    }

    public void setColorMatrix(ColorMatrix m) {
        colorMatrix = m;
    }
}
