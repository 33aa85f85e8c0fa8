// Stand-in for Android-Image-Cropper's entry point (CropImage.activity(...) and its builder; the
// library is not served here): builds the intent for the CropImageActivity stand-in, starts it as
// request 203 and reads its result back.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropHelper {
    public static final int CROP_REQUEST_CODE = 203;

    /** Crop window settings (0 = no bound). */
    public static class Options {
        public String title;
        public int minCropWidth, minCropHeight, maxCropWidth, maxCropHeight;
    }

    public static class Builder {
        public final Options options = new Options();
        private final Uri source;
        private boolean fixAspectRatio;
        private int aspectRatioX = 1, aspectRatioY = 1;

        Builder(Uri source) {
            this.source = source;
        }

        public Builder enableFixedAspect() {
            fixAspectRatio = true;
            return this;
        }

        /** Sets the ratio and fixes the crop to it. */
        public Builder setAspectRatio(int x, int y) {
            aspectRatioX = x;
            aspectRatioY = y;
            fixAspectRatio = true;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CropImageActivity.EXTRA_SOURCE, source);
            intent.putExtra(CropImageActivity.EXTRA_TITLE, options.title);
            intent.putExtra(CropImageActivity.EXTRA_FIX_ASPECT, fixAspectRatio);
            intent.putExtra(CropImageActivity.EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(CropImageActivity.EXTRA_ASPECT_Y, aspectRatioY);
            intent.putExtra(CropImageActivity.EXTRA_MIN_WIDTH, options.minCropWidth);
            intent.putExtra(CropImageActivity.EXTRA_MIN_HEIGHT, options.minCropHeight);
            intent.putExtra(CropImageActivity.EXTRA_MAX_WIDTH, options.maxCropWidth);
            intent.putExtra(CropImageActivity.EXTRA_MAX_HEIGHT, options.maxCropHeight);
            activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        }
    }

    public static Builder forUri(Uri uri) {
        return new Builder(uri);
    }

    /** The result carried by the crop activity's result intent, or null when there is none. */
    public static CropImageView.CropResult getResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CropImageActivity.EXTRA_RESULT_URI);
        if (uri == null) {
            return null;
        }
        CropImageView.CropResult result = new CropImageView.CropResult();
        result.uri = uri;
        return result;
    }
}
