// Stand-in for the Facebook SDK's FacebookSdk (not served here; no analytics on these machines):
// there is nothing to initialise.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
