package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.Product;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's locations (HCILocation) into the app's {@link Location}: name, kind
 * (S stop = 1, A address = 2, P point of interest = 3, C coordinate = 4), coordinates, external
 * id as station number, lid as remote id, product classes, the products serving it and the distance of a search by
 * position.
 */
public class LocationConverter {

    /** Converts one location of a result; common is the result's common part (may be null). */
    public Location convert(@Nullable HCICommon common, HCILocation location) {
        return toLocation(common, location);
    }

    /** Converts every location of a list, keeping its order. */
    public List<Location> convertAll(@Nullable HCICommon common, @Nullable List<HCILocation> locations) {
        List<Location> out = new ArrayList<>();
        if (locations != null) {
            for (HCILocation location : locations) {
                out.add(toLocation(common, location));
            }
        }
        return out;
    }

    public static Location toLocation(@Nullable HCICommon common, HCILocation location) {
        GeoPoint point = null;
        HCICoord crd = location.getCrd();
        if (crd != null && crd.getX() != null && crd.getY() != null) {
            point = new GeoPoint(crd.getY(), crd.getX());
        }
        int stationNumber = 0;
        if (location.getExtId() != null) {
            try {
                stationNumber = Integer.parseInt(location.getExtId());
            } catch (NumberFormatException e) {
                stationNumber = 0;
            }
        }
        int distance = location.getDist() != null ? location.getDist() : -1;
        int productMask = location.getPCls() != null ? location.getPCls() : 0;
        // The products serving the location (LocDetails names them), looked up in the common part.
        List<Product> products = new ArrayList<>();
        if (common != null && location.getPRefL() != null) {
            for (Integer index : location.getPRefL()) {
                if (index != null && index >= 0 && index < common.getProdL().size()) {
                    products.add(new ProductWrapper(common.getProdL().get(index), common));
                }
            }
        }
        return new Location(location.getName(), toType(location.getType()), point, 0, stationNumber, null, distance,
                location.getLid(), false, null, 0, productMask, false, 0, null, null, null,
                null, null, null, true, null, null, null, null, Location.MapDisplayMode.DEFAULT, null, true, true,
                products, null, null, null);
    }

    /** The app's kind of a location for the server's type letter; unknown letters count as addresses. */
    public static int toType(@Nullable String type) {
        if (type == null) return 1;
        switch (type) {
            case "S":
                return 1;
            case "P":
                return 3;
            case "C":
                return 4;
            default:
                return 2;
        }
    }

    /** The server's type letter for the app's kind of a location, or null for all kinds (0). */
    @Nullable
    public static String toHciType(int type) {
        switch (type) {
            case 1:
                return "S";
            case 2:
                return "A";
            case 3:
                return "P";
            case 4:
                return "C";
            default:
                return null;
        }
    }
}
