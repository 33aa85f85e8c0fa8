// Stand-in for the ad SDK's AdRequest (not served here; no ad network on these machines).
package unnamed;

public final class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
