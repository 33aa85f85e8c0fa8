/*
 * Runs one load of an ad unit, created from an AdRequestQueue. The constructor builds an
 * AdLoaderManager for the queue's ad unit and routes its listener callbacks into one ListenerHub.
 * load() works at most once: it picks a request, flags it to skip mediation, then records the
 * result and start time.
 */
package unnamed;

import android.os.Bundle;

/**
 * Task for request of an ad unit.
 */
final class AdLoadTask {
    private AdRequestQueue owner;
    AdRequestData request;
    AdLoaderManager loader;
    ListenerHub listeners;
    long loadStartTime;
    boolean started;
    boolean loadResult;

    AdLoadTask(AdRequestQueue queue, LoaderEnvironment environment) {
        owner = queue;
        String adUnitId = queue.adUnitId;
        loader = new AdLoaderManager(environment.context.getApplicationContext(),
            new AdapterFactory(),
            adUnitId,
            environment.adFormat,
            environment.versionInfo,
            environment.managerDependencies);
        listeners = new ListenerHub();
        // Every listener of the manager forwards to the shared hub.
        loader.setAdListener(new AdListenerBridge(listeners));
        loader.setAppEventListener(new AppEventBridge(listeners));
        loader.setAdMetadataListener(new AdMetadataBridge(listeners));
        loader.setRewardedVideoListener(new RewardedVideoBridge(listeners));
        loader.setVideoListener(new VideoEventBridge(listeners));
    }

    /**
     * The request given here overrides the queue's request when load() runs.
     */
    AdLoadTask(AdRequestQueue owner, LoaderEnvironment environment, AdRequestData request) {
        this(owner, environment);
        this.request = request;
    }

    /**
     * Load ad unit.
     * @return True if the load was started by this call. False if it had already been started.
     */
    final boolean load() {
        if (started) {
            return false;
        }
        // Without a task request, this uses the queue's request at call time, which nextTask may
        // have replaced.
        AdRequestData adRequest = request != null ? request : owner.request;
        adRequest = AdRequests.prepare(adRequest);

        // The skip flag goes into the AdMob adapter bundle only if that bundle exists, but always
        // into the general extras.
        Bundle adMobExtrasBundle = adRequest.networkExtras.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        if (adMobExtrasBundle != null) {
            adMobExtrasBundle.putBoolean("_skipMediation", true);
        }
        adRequest.extras.putBoolean("_skipMediation", true);

        loadResult = loader.loadAd(adRequest);
        // This is set even when loadAd returns false, so a later call never retries.
        started = true;
        loadStartTime = AdServices.getClock().now();
        return true;
    }

}
