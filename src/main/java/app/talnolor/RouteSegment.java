/*
 * Pairs a route's geometry points with an optional product line and an optional map of locations
 * keyed by integer.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Map;

public final class RouteSegment {
    public ProductLine line;
    public Map<Integer, Location> locations;
    public final List<GeoPoint> points;

    public RouteSegment(List<GeoPoint> points, @Nullable ProductLine line) {
        this.points = points;
        this.line = line;
    }

    public final Location getFirstLocation() {
        Map<Integer, Location> map = this.locations;
        // Returns the location under key 0; the result is null when the map is absent, empty or
        // has no key 0.
        return (map == null || map.size() <= 0) ? null : this.locations.get(0);
    }
}
