/*
 * Wraps a list of points. The list constructor keeps the given list itself, while the single-point
 * constructor builds a new ArrayList holding just that point.
 */
package app.talnolor;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public final class GeoPointList {
	public List<GeoPoint> points;

	public GeoPointList(List<GeoPoint> listGeoPoints) {
		points = listGeoPoints;
	}

	public GeoPointList(GeoPoint point) {
		points = new ArrayList<>();
		this.points.add(point);
	}
}
