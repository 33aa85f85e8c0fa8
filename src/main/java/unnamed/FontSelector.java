package unnamed;

/**
 * Hands a font picked in FontPickerFragment to the text screen that is open. The text screen
 * registers itself as the listener while it exists.
 */
public final class FontSelector {

    public interface Listener {
        void onFontSelected(String fileName);
    }

    public static Listener listener;

    private FontSelector() {
    }

    public static void selectFont(String fileName) {
        if (listener != null) {
            listener.onFontSelected(fileName);
        }
    }
}
