// Stand-in for the Facebook SDK's AppEventsLogger (not served here; no analytics on these machines):
// activating the app logs nothing.
package com.facebook.appevents;

import android.app.Activity;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Activity activity) {
    }
}
