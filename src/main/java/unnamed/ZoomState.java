/*
 * Current interaction mode of the zoom image view; NONE means idle.
 */
package unnamed;

public enum ZoomState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
