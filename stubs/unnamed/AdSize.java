// Stand-in for the ad SDK's AdSize (not served here; no ad network on these machines).
package unnamed;

public final class AdSize {
    public static final AdSize BANNER_SIZE = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
