// Stand-in for the ad SDK's InterstitialAd (not served here; no ad network on these machines):
// it never fills, so isLoaded() is always false and show() has nothing to show.
package unnamed;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // No ad network: the request never fills.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is never an ad to show.
    }
}
