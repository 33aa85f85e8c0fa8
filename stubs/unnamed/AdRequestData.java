// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): a request with its network extras and general extras.
package unnamed;

import android.os.Bundle;

final class AdRequestData {
    final Bundle networkExtras = new Bundle();
    final Bundle extras = new Bundle();
}
