package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCILocation;

/**
 * Helpers under one short name: builders keep a plain instance of it as their lock, and request
 * mappings turn the app's locations into HCI locations with it. Its other users in the tree (shapes,
 * tariff helpers) are not in the build yet and add nothing here.
 */
public class TariffFactory {

    /**
     * The HCI location of an app location: its name, the server's type letter, its server id and
     * station number where known, and its coordinates where it has some; null for null.
     */
    @Nullable
    public static HCILocation toHciLocation(@Nullable Location location) {
        if (location == null) {
            return null;
        }
        HCILocation hciLocation = new HCILocation();
        hciLocation.setName(location.getName());
        hciLocation.setType(LocationConverter.toHciType(location.getType()));
        hciLocation.setLid(location.getRemoteId());
        if (location.getStationNumber() > 0) {
            hciLocation.setExtId(String.valueOf(location.getStationNumber()));
        }
        GeoPoint point = location.getGeoPoint();
        if (point != null) {
            HCICoord coord = new HCICoord();
            coord.setX(point.getLongitudeE6());
            coord.setY(point.getLatitudeE6());
            hciLocation.setCrd(coord);
        }
        return hciLocation;
    }
}
