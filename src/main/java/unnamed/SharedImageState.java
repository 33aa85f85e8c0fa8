package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Images and values handed from one screen to the next. sharedBitmap holds the cropped input on
 * its way to the eraser or the frame screen, and then the eraser's cut-out on its way to the
 * feather screen.
 */
public class SharedImageState {

    public static Bitmap sharedBitmap;
    public static Bitmap pickedBitmap;
    public static boolean isEdited;
    public static boolean isCropped;
    public static BitmapDrawable drawableImage;
    public static int displayHeight;
    public static String savedImagePath;
}
