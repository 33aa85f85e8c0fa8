/*
 * An ImageView that keeps a source bitmap, the last filtered result and three adjustment levels
 * for a shared GPUImage. PhotoSaveTask reads these package-level fields to render, and
 * DismissRestoreListener then displays the filtered bitmap once a dialog closes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public final class GpuImageView extends ImageView {
    public Context context;
    /**
     * The defaults are 25/50/50. Brightness gets +25 when applied, so its default reaches the
     * filter at 50 like the other two.
     */
    int brightness = 25, contrast = 50, saturation = 50;
    GPUImage gpuImage;
    Bitmap originalBitmap;
    Bitmap filteredBitmap;
	private int defaultLevel=50;
	public GpuImageView(Context context) {
		super(context);
		this.context = context;
		
	        gpuImage = new GPUImage(this.context);
	}
	
	public final int getBrSeekVal() {
        return this.brightness;
    }

    public final int getCoSeekVal() {
        return this.contrast;
    }

    public final Bitmap getOrgBit() {
        return this.originalBitmap;
    }

    public final int getSaSeekVal() {
        return this.saturation;
    }

    public final void setBrSeekVal(int val) {
        this.brightness = val;
    }

    public final void setCoSeekVal(int val) {
        this.contrast = val;
    }

    public final void setOrgBit(Bitmap bit) {
        // The view keeps its own mutable copy and recycles the caller's bitmap, so callers must
        // not use the argument after this call.
        this.originalBitmap = bit.copy(bit.getConfig(), true);
        bit.recycle();
        this.setImageBitmap(this.originalBitmap);
    }

    public final void setSaSeekVal(int val) {
        this.saturation = val;
    }
    
	 public final class DismissRestoreListener implements DialogInterface.OnDismissListener {

	        @Override
	        public final void onDismiss(DialogInterface dialog) {
	        	if (filteredBitmap != null)
	                GpuImageView.this.setImageBitmap(filteredBitmap);
	        }
	    }
}
