// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): gives the clock.
package unnamed;

final class AdServices {
    interface Clock {
        long now();
    }

    private static final Clock CLOCK = new Clock() {
        @Override
        public long now() {
            return System.currentTimeMillis();
        }
    };

    private AdServices() {
    }

    static Clock getClock() {
        return CLOCK;
    }
}
