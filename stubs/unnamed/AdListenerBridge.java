// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): forwards to a ListenerHub.
package unnamed;

final class AdListenerBridge {
    final ListenerHub hub;

    AdListenerBridge(ListenerHub hub) {
        this.hub = hub;
    }
}
