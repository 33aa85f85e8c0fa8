// Stand-in for Android-Image-Cropper's CropImageView (the library is not served here). The app uses
// it only to hold the crop result type; the crop itself is done by the CropImageActivity stand-in.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public class CropImageView extends View {

    /** The result of a crop: the uri of the cropped picture. */
    public static class CropResult {
        public Uri uri;
    }

    public CropImageView(Context context) {
        super(context);
    }
}
