package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.meldatia.cricketsuitforipllovers.R;

/**
 * The app's ad helper: ad ids, the shared interstitial and the banner, all over the ad stand-ins.
 */
public final class AdsHelper {
    public static final String appId = "test-app-id";
    public static final String interstitialPlacementId = "test-interstitial-placement";
    public static final String adPlacementId = "test-native-placement";
    public static final String bannerUnitId = "test-banner-unit";
    public static final String playStoreUrl =
            "https://play.google.com/store/apps/details?id=com.meldatia.cricketsuitforipllovers";
    /**
     * Where the start screen fetches the app list from. Runs and tests assign it; the default
     * names the stand-in server on this machine.
     */
    public static String appListUrl = System.getProperty("applist.url",
            "http://localhost:8080/apps.json");
    public static Interstitial interstitial = new Interstitial();

    private AdsHelper() {
    }

    /**
     * Prepares the shared interstitial under the given id and starts loading it.
     */
    public static void initAds(Context context, String id) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(id);
        ad.loadAd(new AdRequest.Builder().build());
        interstitial.ad = ad;
    }

    public static boolean isAdEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Adds a banner to the screen's adContainer and loads it.
     */
    public static void loadBanner(Activity activity, String id) {
        LinearLayout container = activity.findViewById(R.id.adContainer);
        if (container == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER_SIZE);
        adView.setAdUnitId(id);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Holds the shared interstitial; show() shows it only once it has loaded.
     */
    public static class Interstitial {
        public InterstitialAd ad;

        public void show() {
            if (ad.isLoaded()) {
                ad.show();
            }
        }
    }
}
