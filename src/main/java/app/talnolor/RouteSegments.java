/*
 * Holds an ordered list of route segments taken from a Builder. getSegments returns the segments
 * in a Vector. getPoints joins the points of each segment, in segment order, into one Vector.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Stop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class RouteSegments {
    public boolean reversed;

    public boolean valid;

    @NonNull
    public final ArrayList<RouteSegment> segments;

    public RouteSegments(Builder builder) {
        // The builder's list itself is stored, so segments added to the builder later also appear
        // here.
        this.segments = builder.segments;
    }

    public final Vector<RouteSegment> getSegments() {
        // Each call returns a new Vector, so changing it does not change the stored list.
        return new Vector<>(this.segments);
    }

    @NonNull
    public final Vector<GeoPoint> getPoints() {
        Vector<GeoPoint> vector = new Vector<>();
        Iterator<RouteSegment> it = getSegments().iterator();
        while (it.hasNext()) {
            RouteSegment segment = it.next();
            vector.addAll(segment.points);
        }
        return vector;
    }

    public static final class Builder {
        public final ArrayList<RouteSegment> segments = new ArrayList<>();
        @Nullable
        public List<Stop> stops;

        public Builder() {
            new Vector<>();
        }
    }
}
