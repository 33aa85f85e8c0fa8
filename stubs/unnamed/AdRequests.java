// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): preparing a request hands it back as it is.
package unnamed;

final class AdRequests {
    private AdRequests() {
    }

    static AdRequestData prepare(AdRequestData request) {
        return request;
    }
}
