// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): it accepts a request and records it; nothing ever fills.
package unnamed;

import android.content.Context;

final class AdLoaderManager extends AdManagerBase {
    final Context context;
    final AdapterFactory adapterFactory;
    final String adUnitId;
    final String adFormat;
    final String versionInfo;
    final Object managerDependencies;
    /** The request last given to loadAd, how many requests were given, and what loadAd returns. */
    AdRequestData loadedRequest;
    int loadCount;
    boolean result = true;

    AdLoaderManager(Context context, AdapterFactory adapterFactory, String adUnitId, String adFormat,
            String versionInfo, Object managerDependencies) {
        this.context = context;
        this.adapterFactory = adapterFactory;
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.versionInfo = versionInfo;
        this.managerDependencies = managerDependencies;
    }

    boolean loadAd(AdRequestData request) {
        loadedRequest = request;
        loadCount++;
        return result;
    }
}
