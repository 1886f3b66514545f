package app.talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of a location search: by name ({@link #location} with its name and type, type 0 for
 * all kinds) or by position ({@link #point} or the coordinates of {@link #location}, within
 * {@link #maxDistance} metres).
 */
public class LocationSearchParams {
    /** The location to match; its type (1 station, 2 address, 3 POI, 0 all) filters the matches. */
    public Location location;
    /** The user's position, to rank matches by distance or to search around. */
    public GeoPoint point;
    /** Accuracy of {@link #point} in metres, -1 if unknown. */
    public int accuracy = -1;
    /** Maximum number of matches, -1 for the server's default. */
    public int maxHits = -1;
    public String allowedExternalModuleType;
    public String allowedIdProfile;
    /** 1: reverse lookup of a position (the nearest address or stop). */
    public int mode;
    /** 2: search by position. */
    public int requestMode;
    /** 2: stations only. */
    public int resultMode;
    /** Maximum number of locations found by position, -1 for the default. */
    public int maxAmount = -1;
    /** The location distances of the results are measured from. */
    public Location origin;
    /** Kind of locations wanted by position: 2 stations (see resultMode), 4 points of interest. */
    public int type;
    /** Radius in metres around the position, -1 for the default. */
    public int maxDistance = -1;
    /** Maximum number of locations found by position, -1 for all. */
    public int maxLocations = -1;
    public boolean gpsMode;
    /** How the location is to be resolved: 0 the best match, 4 points of interest around it. */
    public int locatingType;
    /** Categories of points of interest wanted, empty for all. */
    public final List<String> categories = new ArrayList<>();

    public void addCategories(List<String> categories) {
        this.categories.addAll(categories);
    }

    /** The centre of a search by position, or null for a search by name. */
    public GeoPoint getCenter() {
        if (point != null) return point;
        if (origin != null && origin.getGeoPoint() != null) return origin.getGeoPoint();
        if (location != null && (location.getName() == null || location.getName().isEmpty()
                || requestMode == 2 || mode == 1 || locatingType == 4 || location.getType() == 98)) {
            return location.getGeoPoint();
        }
        return null;
    }

    /** True for a search around a position rather than by name. */
    public boolean isByPosition() {
        return requestMode == 2 || mode == 1 || type == 2 || locatingType == 4 || location == null
                || location.getName() == null || location.getName().isEmpty() || location.getType() == 98;
    }
}
