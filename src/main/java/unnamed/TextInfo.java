package unnamed;

/**
 * Everything a TextStickerView shows: position (x, y) and box size in pixels, the text and its
 * asset font, text colour with alpha (0-100), shadow colour and radius, background colour with
 * alpha (0-255), the background drawable name and the rotation in degrees.
 */
public class TextInfo {
    public float x;
    public float y;
    public int width;
    public int height;
    public String text;
    public String fontName;
    public int textColor;
    public int textAlpha;
    public int shadowColor;
    public int shadowProgress;
    public String bgDrawable;
    public int bgColor;
    public int bgAlpha;
    public float rotation;
}
