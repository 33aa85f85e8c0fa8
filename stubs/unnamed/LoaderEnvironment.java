// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): what a load task needs to build its loader.
package unnamed;

import android.content.Context;

final class LoaderEnvironment {
    Context context;
    String adFormat;
    String versionInfo;
    Object managerDependencies;
}
