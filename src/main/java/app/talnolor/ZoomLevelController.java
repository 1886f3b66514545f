/*
 * Declares getters for a zoom level and a conversion of a focus zoom.
 */
package app.talnolor;

public interface ZoomLevelController {

    public int getZoomLevel();

    public int convertZoom(int focusZoom);

}
