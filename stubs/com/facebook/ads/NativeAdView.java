// Stand-in for Facebook Audience Network's NativeAdView (not served here; no ad network on these
// machines): rendering gives a plain empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd ad, Type type) {
        return new View(context);
    }
}
