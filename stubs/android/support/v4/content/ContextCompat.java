// Stand-in for the Android support library's ContextCompat (support-compat; served only as an AAR
// that Maven cannot put on a class path): the permission check, handed on to the platform call.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
