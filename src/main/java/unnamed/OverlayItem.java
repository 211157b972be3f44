package unnamed;

/**
 * An entry of a picture list: the drawable shown in the list and the one that is applied.
 */
public class OverlayItem {
    private final int thumbnail;
    private final int overlay;

    public OverlayItem(int thumbnail, int overlay) {
        this.thumbnail = thumbnail;
        this.overlay = overlay;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getOverlayRes() {
        return overlay;
    }
}
