package unnamed;

/**
 * Zoom and pan for the layout it is set on: a pinch zooms it and a drag pans it, without rotating.
 */
public class ZoomPanTouchListener extends MultiTouchListener {
    public ZoomPanTouchListener() {
        super(false);
    }
}
