// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): the shared target of the listener bridges.
package unnamed;

final class ListenerHub {
}
