/*
 * Part of the plain stand-in for the app's map renderer (see de.talnolor.haconmap.view.MapView in this folder):
 * the projection between the map's geo points and the view's pixels, Web Mercator with 256 pixel tiles around
 * the camera's center at its zoom level.
 */
package app.talnolor;

import android.graphics.Point;
import android.graphics.Rect;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public final class Projection {

    public static final int TILE_SIZE = 256;

    private final MapView mapView;
    public final Rect screenRect = new Rect();

    public Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public void updateScreenRect(Rect rect) {
        screenRect.set(rect);
    }

    public static double mapSize(int zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** The x pixel of a longitude on the whole map at the zoom level. */
    public double lonToPixel(double longitude, int zoom) {
        return (longitude + 180.0) / 360.0 * mapSize(zoom);
    }

    /** The y pixel of a latitude on the whole map at the zoom level (north at the top). */
    public double latToPixel(double latitude, int zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mapSize(zoom);
    }

    private double pixelToLon(double x, int zoom) {
        return x / mapSize(zoom) * 360.0 - 180.0;
    }

    private double pixelToLat(double y, int zoom) {
        double n = Math.PI - 2 * Math.PI * y / mapSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toPixels(GeoPoint point, Point reuse) {
        Point result = reuse != null ? reuse : new Point();
        int zoom = mapView.getZoom(true);
        GeoPoint center = mapView.getCenter();
        result.x = (int) Math.round(lonToPixel(point.getLongitude(), zoom) - lonToPixel(center.getLongitude(), zoom) + mapView.getWidth() / 2.0);
        result.y = (int) Math.round(latToPixel(point.getLatitude(), zoom) - latToPixel(center.getLatitude(), zoom) + mapView.getHeight() / 2.0);
        return result;
    }

    public GeoPoint fromPixels(float x, float y) {
        int zoom = mapView.getZoom(true);
        GeoPoint center = mapView.getCenter();
        double px = lonToPixel(center.getLongitude(), zoom) + x - mapView.getWidth() / 2.0;
        double py = latToPixel(center.getLatitude(), zoom) + y - mapView.getHeight() / 2.0;
        return new GeoPoint(pixelToLat(py, zoom), pixelToLon(px, zoom));
    }
}
