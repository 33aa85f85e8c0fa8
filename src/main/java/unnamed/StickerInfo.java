package unnamed;

/**
 * Box and content of a StickerView: position (x, y) and size in pixels inside the canvas, the
 * rotation in degrees, the drawable shown and the kind of component.
 */
public class StickerInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public float rotation;
    public int resId;
    public String type;
}
