/*
 * Converts an image file's EXIF orientation tag into a clockwise rotation in degrees, giving 0
 * when the tag is absent or unreadable.
 */
package unnamed;

import android.media.ExifInterface;
import android.text.TextUtils;

public final class ExifUtils {

    public static int getRotationDegrees(String url) {
        int rotate = 0;
        try {
            String orientationString = new ExifInterface(url).getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(orientationString)) {
                // Mirrored or flipped orientations fall to the default and give 0. A non-numeric
                // tag makes parseInt throw, and so does an unreadable file; the catch swallows
                // both, so the result stays 0.
                switch (Integer.parseInt(orientationString)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    default:
                        rotate = 0;
                }
            }
        } catch (Exception ignore) {
        }
        return rotate;
    }
}
