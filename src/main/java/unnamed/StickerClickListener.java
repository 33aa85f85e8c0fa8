package unnamed;

/**
 * Told when a StickerImageView is tapped (pressed and released without dragging).
 */
public interface StickerClickListener {
    void onStickerClick(int id);
}
