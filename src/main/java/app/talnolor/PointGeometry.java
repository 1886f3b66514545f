/*
 * Geometry for a single LatLng point, typed "Point"; the constructor rejects null coordinates with
 * IllegalArgumentException, so coordinates is never null.
 */
package app.talnolor;

import com.google.android.gms.maps.model.LatLng;

public class PointGeometry implements Geometry {
    public final LatLng coordinates;

    public PointGeometry(LatLng coordinates) {
        if (coordinates == null) {
            throw new IllegalArgumentException("Coordinates cannot be null");
        }

        this.coordinates = coordinates;
    }

    @Override
    public String toString() {
        // Produces multi-line text: Point{, then the coordinates line, then } on its own line.
        return "Point{" + "\n" +
                " coordinates=" + coordinates +
                "\n" +
                '}' +
                "\n";
    }

    @Override
    public String getType() {
        return "Point";
    }
}
