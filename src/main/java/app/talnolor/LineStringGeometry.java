/*
 * Represents a GeoJSON geometry of type LineString over a list of LatLng points. The constructor
 * stores the given list itself, and toString prints the points on their own line.
 */
package app.talnolor;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LineStringGeometry implements GeoJsonGeometry<List<LatLng>> {
  public final List<LatLng> coordinates;

  public LineStringGeometry(ArrayList coordinates) {
    this.coordinates = coordinates;
  }

  @Override
  public final String getType() {
    return "LineString";
  }

  @Override
  public final String toString() {
    return "LineString{\n coordinates=" + coordinates + "\n}\n";
  }
}
