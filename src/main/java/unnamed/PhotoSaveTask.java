/*
 * Renders GpuImageView's source bitmap through contrast, brightness and saturation filters, stores
 * the result as its filteredBitmap, and then dismisses the progress dialog. Run it after the
 * view's levels and source bitmap are set. The dialog is dismissed even when filtering throws an
 * Exception, so a dismiss listener shows whatever result exists.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.meldatia.cricketsuitforipllovers.iplsuit.GPUImageFilterTools;

public final class PhotoSaveTask implements Runnable {
    final GpuImageView view;
    final ProgressDialog dialog;

    public PhotoSaveTask(GpuImageView view, ProgressDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            FilterEffect contrastFilter = GPUImageFilterTools.createFilterForType(view.context, GPUImageFilterTools.FilterType.CONTRAST);
            FilterEffect brightnessFilter = GPUImageFilterTools.createFilterForType(view.context, GPUImageFilterTools.FilterType.BRIGHTNESS);
            FilterEffect saturationFilter = GPUImageFilterTools.createFilterForType(view.context, GPUImageFilterTools.FilterType.SATURATION);
            (new GPUImageFilterTools.FilterAdjuster(contrastFilter)).adjust(view.contrast);
            (new GPUImageFilterTools.FilterAdjuster(brightnessFilter)).adjust(view.brightness + 25);
            (new GPUImageFilterTools.FilterAdjuster(saturationFilter)).adjust(view.saturation);
            FilterGroup group = new FilterGroup();
            group.addFilter(contrastFilter);
            group.addFilter(brightnessFilter);
            group.addFilter(saturationFilter);
            // Setting the group on the shared gpuImage replaces its earlier filter, so each run
            // uses only the view's current three levels.
            view.gpuImage.setFilter(group);

            view.gpuImage.requestRender();
            // Loops until rendering fits in memory. Each OutOfMemoryError replaces the source with
            // a copy scaled to 90% per side, so 4000x3000 becomes 3600x2700. The shrunken bitmap
            // stays as the view's source afterwards.
            while (true) {
                try {
                	view.filteredBitmap = view.gpuImage.getBitmapWithFilterApplied(view.originalBitmap);

                    break;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // Shrink the source by 10% and try again
                    view.originalBitmap = Bitmap.createScaledBitmap(view.originalBitmap, (int) (view.originalBitmap.getWidth() * 0.90), (int) (view.originalBitmap.getHeight() * 0.90), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
