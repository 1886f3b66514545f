/*
 * Adapts the result Intent of a station search to the ticket library's location type. The id, name
 * and coordinates are read from extras, and the region and type are fixed.
 */
package app.talnolor;

import android.content.Intent;
import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;

public final class StationLocation implements TICKeosMobileShopLocation {
    public final Intent intent;

    public StationLocation(Intent result) {
        intent = result;
    }

    @Override
    public String getTMSIdentifier() {
        // A missing id extra yields the string "-1".
        return "" + intent.getIntExtra("station.id", -1);
    }

    @Override
    public String getTMSName() {
        return intent.getStringExtra("station.name");
    }

    @Override
    public Location getTMSGeoLocation() {
        int x = intent.getIntExtra("station.geo.x", 0);
        int y = intent.getIntExtra("station.geo.y", 0);
        Location result = new Location("de.talnolor.android.StationFinder");
        // The coordinates are stored as integers scaled by a million, so x = 13404954 becomes
        // longitude 13.404954. Missing extras give 0, 0.
        result.setLongitude(x / 1E6);
        result.setLatitude(y / 1E6);
        return result;
    }

    @Override
    public String getTMSRegion() {
        return null;
    }

    @Override
    public int getTMSType() {
        return 0;
    }
}
